package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import app.article.model.ArticleMeta;

/**
 * Shows one page at a time; a fling moves to the next or previous page.
 */
public class SinglePageNewspaperView extends BaseRenderView {

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs, 1);
    }

    @Override
    public boolean isSinglePage() {
        return true;
    }

    @Override
    public ArticleMeta[] spreadFor(ArticleMeta page) {
        return new ArticleMeta[]{page};
    }

    @Override
    public ArticleMeta adjacentPage(int dir) {
        ArticleMeta page = currentPage;
        return page == null ? null : pageAt(page.pageNumber + dir);
    }
}
