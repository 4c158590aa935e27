package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import app.article.model.Page;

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
    public Page[] spreadFor(Page page) {
        return new Page[]{page};
    }

    @Override
    public Page adjacentPage(int dir) {
        Page page = currentPage;
        return page == null ? null : pageAt(page.pageNumber + dir);
    }
}
