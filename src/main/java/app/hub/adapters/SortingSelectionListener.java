/*
 * Handles a pick in the sorting spinner. The picked row goes into selected, the IntRef shared with
 * SortingSpinnerAdapter, so its drop-down marks that row. The row's sort order is then stored on
 * the repository and the last query is searched again.
 */
package app.hub.adapters;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

import app.catalog2.SearchRepository;
import app.search.SearchViewModel;
import kotlin.jvm.internal.Ref;

/**
 * A pick in the sorting spinner: the publication search runs again for the last query in the
 * order picked. Picking the order already in use does nothing.
 */
public final class SortingSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SortingSpinnerAdapter adapter;
    public final Ref.IntRef selected;
    public final WeakReference<SearchViewModel> viewModelRef;

    public SortingSelectionListener(SortingSpinnerAdapter adapter, Ref.IntRef selected, WeakReference<SearchViewModel> viewModelRef) {
        this.adapter = adapter;
        this.selected = selected;
        this.viewModelRef = viewModelRef;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The row already in use was picked again, so no new search runs.
        if (position == selected.element) {
            return;
        }
        // Stored before the null checks, so the mark moves even when no search follows.
        selected.element = position;
        SearchViewModel viewModel = viewModelRef.get();
        SearchHolder.SortingItem item = adapter.getItem(position);
        // The view model is held only weakly and may already be collected; then nothing runs.
        if (viewModel == null || item == null) {
            return;
        }
        SearchRepository repository = viewModel.searchRepository;
        repository.viewModel.sortType = item.sortOrder;
        viewModel.applySearchQuery(repository.lastQuery, false);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
