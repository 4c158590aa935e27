package com.evsanor.dravino.android.publications.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.dravino.android.view.LoadingStatusView;

/**
 * The loading, error and retry row under the search results' article list (search_results_articles_view).
 */
public class SearchResultsAllStatusView extends LoadingStatusView {
    public SearchResultsAllStatusView(Context context) {
        super(context);
    }

    public SearchResultsAllStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
