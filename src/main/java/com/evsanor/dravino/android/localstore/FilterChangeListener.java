/*
 * Turns a filter change reported by the filter-panel adapter into navigation: the navigator opens
 * a clone of the adapter's filter that carries the chosen selection.
 */
package com.evsanor.dravino.android.localstore;

import com.newsstand.android.app.store.ListAdapter;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

public class FilterChangeListener implements ListAdapter.OnFilterChangeListener {

    public final LocalStoreCallbacks callbacks;

    public FilterChangeListener(LocalStoreCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onFilterChanged(ListAdapter.FilterChange change) {
        // Without a navigator on the page, the change is dropped.
        if (callbacks.list.navigator != null) {
            NewspaperFilter newFilter = change.filter.clone();
            newFilter.selection = change.selection;

            callbacks.list.navigator.openFilter(newFilter);
        }
    }
}
