/*
 * Builds a row for one hot spot. It shows the HotSpotInfo's title and attaches a ClickAction built
 * from this item and that hot spot, reusing the recycled SearchListItem when one is passed in.
 */
package com.evsanor.dravino.android.search;

import android.view.View;

import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;

import app.viewholder.ClickAction;

public class HotSpotItem extends SearchAdapter.SearchItem {
    public final SearchAdapter adapter;

    public HotSpotItem(SearchAdapter searchAdapter, Object data, SearchAdapter.SearchItemType type) {
        searchAdapter.super(data, type);
        this.adapter = searchAdapter;
    }

    @Override
    public View bindView(View convertView) {
        final SearchListItem listItem = (convertView != null) ? (SearchListItem) convertView : new SearchListItem(adapter.getContext(), null);
        // Data must be a HotSpotInfo, as SearchAdapter fills it from its hot spot list.
        HotSpotInfo hotSpot = (HotSpotInfo) data;
        listItem.textView.setText(hotSpot.title);
        listItem.setOnClickListener(new ClickAction(this, hotSpot));
        return listItem;
    }

}
