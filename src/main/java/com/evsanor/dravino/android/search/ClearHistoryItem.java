/*
 * Builds the clear-history row. It reuses or creates a SearchListItem, styles it as a link, shows
 * the clear-history label and passes clicks to a ViewClickDispatcher wrapping this item.
 */
package com.evsanor.dravino.android.search;

import android.view.View;

import com.evsanor.dravino.android.china.R;

import publications.ui.ViewClickDispatcher;

public class ClearHistoryItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public ClearHistoryItem(SearchAdapter searchAdapter, Object data, SearchAdapter.SearchItemType type) {
        // The data argument is ignored and null is stored instead.
        searchAdapter.super(null, type);
        this.adapter = searchAdapter;
    }

    @Override
    public View bindView(View convertView) {
        SearchListItem listItem = (convertView != null) ? (SearchListItem) convertView : new SearchListItem(adapter.getContext(), null);
        listItem.textView.setTextAppearance(adapter.getContext(), R.style.search_links);
        listItem.textView.setText(adapter.getContext().getString(R.string.clear_history));
        listItem.setOnClickListener(new ViewClickDispatcher(this));
        return listItem;
    }
}
