/*
 * Builds a row for one recommendation. It shows the recommendation text. On click it logs a
 * suggestion-labelled analytics event for the hosting activity, then sets that text as the search
 * view's query.
 */
package com.evsanor.dravino.android.search;

import android.view.View;

import com.evsanor.dravino.android.core.net.SearchApi;

import app.di3.AppComponent2;

import app.navigation.Navigator2;

public class RecommendationItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public RecommendationItem(SearchAdapter searchAdapter, Object data, SearchAdapter.SearchItemType type) {
        searchAdapter.super(data, type);
        this.adapter = searchAdapter;
    }

    @Override
    public View bindView(View convertView) {
        SearchListItem listItem = (convertView != null) ? (SearchListItem) convertView : new SearchListItem(adapter.getContext(), null);
        // Data must be a SearchApi.Recommendation, taken from the merged recommendations list.
        final SearchApi.Recommendation recommendation = (SearchApi.Recommendation) data;
        listItem.textView.setText(recommendation.text);
        listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is logged before the query changes, matching the order used by HistoryItem.
                AppComponent2.current().analyticsTracker.openWebPage(Navigator2.getActivity(adapter.getContext()), "suggestion", recommendation.text);
                adapter.searchView.setQuery(recommendation.text, true);
            }
        });
        return listItem;
    }
}
