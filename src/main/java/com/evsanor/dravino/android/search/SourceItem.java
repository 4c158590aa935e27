/*
 * Builds a row for one catalog source. It fills a SourceView with the CatalogItem's title and
 * wires a ClickAction for this item and source. It shows the issue date using the formatter the
 * adapter passes in, or hides the date view when the item has no date.
 */
package com.evsanor.dravino.android.search;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.text.SimpleDateFormat;

import searchcore.SourceView;

import app.viewholder.ClickAction;

public class SourceItem extends SearchAdapter.SearchItem {
    /**
     * The formatter is shared by all source rows from one publishResults pass, not created per
     * row.
     */
    public final SimpleDateFormat dateFormat;
    public final SearchAdapter adapter;

    public SourceItem(SearchAdapter searchAdapter, Object data, SearchAdapter.SearchItemType type, SimpleDateFormat dateFormat) {
        searchAdapter.super(data, type);
        this.adapter = searchAdapter;
        this.dateFormat = dateFormat;
    }

    @Override
    public View bindView(View convertView) {
        final SourceView sourceView = (convertView != null) ? (SourceView) convertView : new SourceView(adapter.getContext(), null);
        CatalogItem source = (CatalogItem) data;
        sourceView.textView.setText(source.title);
        sourceView.setOnClickListener(new ClickAction(this, source));

        // Both branches set visibility because views are recycled. Without the GONE branch, a
        // reused row could still show the previous source's date.
        if (source.issueDate != null) {
            sourceView.dateView.setText(dateFormat.format(source.issueDate));
            sourceView.dateView.setVisibility(View.VISIBLE);
        } else {
            sourceView.dateView.setVisibility(View.GONE);
        }

        return sourceView;
    }
}
