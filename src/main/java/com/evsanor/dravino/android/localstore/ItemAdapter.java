package com.evsanor.dravino.android.localstore;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.newsstand.android.app.store.LocalStoreHost;

import java.util.List;

/**
 * Adapter of a local store list's items. On tablets the filter panel covers the list's start, so
 * the panel sets sidePadding to its width and the adapter keeps its first column clear of it.
 */
public abstract class ItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** A title cell's holder. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LocalStoreNewspaperView issueView;

        public ViewHolder(LocalStoreNewspaperView issueView) {
            super(issueView);
            this.issueView = issueView;
        }
    }

    public int sidePadding;
    /** The page the list belongs to. */
    public LocalStoreHost host;

    /** Puts a new listing in place, in the sort given. */
    public abstract void setItems(List items, NewspaperFilter.SortType sortType);
}
