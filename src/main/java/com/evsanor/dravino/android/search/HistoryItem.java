/*
 * Builds a row for one past query. It shows the HistoryEntry's query text. On click it records a
 * history-labelled analytics event for the hosting activity, then puts that query back into the
 * adapter's search view.
 */
package com.evsanor.dravino.android.search;

import android.view.View;

import app.di3.AppComponent2;

import app.navigation.Navigator2;

import searchcore.HistoryEntry;

public class HistoryItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public HistoryItem(SearchAdapter searchAdapter, Object data, SearchAdapter.SearchItemType type) {
        searchAdapter.super(data, type);
        this.adapter = searchAdapter;
    }

    @Override
    public View bindView(View convertView) {
        SearchListItem listItem = (convertView != null) ? (SearchListItem) convertView : new SearchListItem(adapter.getContext(), null);
        // Data must be a HistoryEntry; SearchAdapter creates these rows only from its history
        // list.
        final HistoryEntry entry = (HistoryEntry) data;
        listItem.textView.setText(entry.query);
        listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppComponent2.current().analyticsTracker.openWebPage(Navigator2.getActivity(adapter.getContext()), "history", entry.query);
                // This runs after the analytics call, so the event is logged before the query is
                // set with true, the same flow RecommendationItem uses.
                adapter.searchView.setQuery(entry.query, true);
            }
        });
        return listItem;
    }
}
