package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import app.article.model.ArticleMeta;

/**
 * Shows the issue as spreads: the first page alone, then pages 2 and 3, 4 and 5, and so on. A
 * fling moves a whole spread.
 */
public class DoublePageNewspaperView extends BaseRenderView {

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs, 2);
    }

    @Override
    public boolean isSinglePage() {
        return false;
    }

    /** The first page of the spread that holds page n. */
    public int spreadStart(int n) {
        if (n <= 1) {
            return 1;
        }
        return n % 2 == 0 ? n : n - 1;
    }

    @Override
    public ArticleMeta[] spreadFor(ArticleMeta page) {
        int start = spreadStart(page.pageNumber);
        if (start == 1) {
            return new ArticleMeta[]{pageAt(1) != null ? pageAt(1) : page};
        }
        ArticleMeta first = start == page.pageNumber ? page : pageAt(start);
        return new ArticleMeta[]{first, pageAt(start + 1)};
    }

    @Override
    public ArticleMeta adjacentPage(int dir) {
        ArticleMeta page = currentPage;
        if (page == null) {
            return null;
        }
        int start = spreadStart(page.pageNumber);
        int target = dir > 0 ? (start == 1 ? 2 : start + 2) : (start <= 2 ? 1 : start - 2);
        if (target == start) {
            return null;
        }
        return pageAt(target);
    }
}
