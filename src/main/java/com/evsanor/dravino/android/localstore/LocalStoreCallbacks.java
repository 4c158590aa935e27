/*
 * Supplies the filter panel of a LocalStoreDetailedList with its adapter and reacts to that
 * adapter's data changes. createAdapter builds a LocalStoreAdapter from the page's filter,
 * factory, args and disposables, wires a FilterChangeListener to it, and gives the panel's second
 * list a TitlesAdapter. onDataChanged then refreshes the panel's visibility and redraws the page's
 * item list.
 */
package com.evsanor.dravino.android.localstore;

import androidx.recyclerview.widget.RecyclerView;

import com.newsstand.android.app.store.ItemListAdapter;
import com.newsstand.android.app.store.ListAdapter;
import com.newsstand.android.app.store.TitlesAdapter;

import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

public class LocalStoreCallbacks extends ListLayoutRecyclerView.AdapterProvider {

    public final LocalStoreDetailedList list;

    public LocalStoreCallbacks(LocalStoreDetailedList list) {
        this.list = list;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        final ListAdapter adapter = new LocalStoreAdapter(this, list.getContext(), list.state.filter, list.factory, list.args, list.disposables);
        adapter.filterChangeListener = new FilterChangeListener(this);
        // the panel's second list shows the titles that match the search (see RefreshTitleTask)
        ListLayoutRecyclerView titles = list.filterPanel.panelView.getListLayout2();
        // The check keeps any existing titles adapter, whose stored text RefreshTitleTask compares
        // before it starts a search.
        if (titles.getAdapter() == null) {
            titles.setAdapter(new TitlesAdapter(list.factory));
        }
        return adapter;
    }

    @Override
    public void onDataChanged(RecyclerView.Adapter adapter) {
        list.filterPanel.updateVisibility();
        // The page's item list is expected to hold an ItemListAdapter here; any other adapter type
        // makes the cast throw.
        ItemListAdapter itemsAdapter = (ItemListAdapter) list.listView.getAdapter();
        // The item adapter is notified only when it holds items.
        if (itemsAdapter != null && itemsAdapter.getItemCount() > 0) {
            itemsAdapter.notifyDataSetChanged();
        }
    }
}
