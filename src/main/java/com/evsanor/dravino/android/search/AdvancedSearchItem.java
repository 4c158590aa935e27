/*
 * Builds the advanced-search row. It reuses the recycled SearchListItem or makes a new one, styles
 * its text as a link, sets the advanced-search label and passes clicks to a ViewClickDispatcher
 * built on this item.
 */
package com.evsanor.dravino.android.search;

import android.view.View;

import com.evsanor.dravino.android.china.R;

import publications.ui.ViewClickDispatcher;

public class AdvancedSearchItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public AdvancedSearchItem(SearchAdapter searchAdapter, Object data, SearchAdapter.SearchItemType type) {
        // The data argument is not kept, so this item always carries null data.
        searchAdapter.super(null, type);
        this.adapter = searchAdapter;
    }

    @Override
    public View bindView(View convertView) {
        // The cast holds because the list only hands back views of this item's own view type.
        SearchListItem listItem = (convertView != null) ? (SearchListItem) convertView : new SearchListItem(adapter.getContext(), null);
        listItem.textView.setTextAppearance(adapter.getContext(), R.style.search_links);
        listItem.textView.setText(adapter.getContext().getString(R.string.advanced_search));
        listItem.setOnClickListener(new ViewClickDispatcher(this));
        return listItem;
    }
}
