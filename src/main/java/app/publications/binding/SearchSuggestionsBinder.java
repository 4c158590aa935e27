/*
 * Binds a list of search suggestions to the suggestions view's recycler when invoked. On first use
 * it creates a SearchSuggestionsAdapter with a click forwarder; on later calls it hands the new
 * list to the existing adapter's submitList, so the recycler keeps the same adapter.
 */
package app.publications.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog3.SearchSuggestion;
import app.reading.view.SafeListAdapter;
import com.evsanor.dravino.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class SearchSuggestionsBinder extends Lambda implements Function1 {
    public final SearchSuggestionsView view;
    public final List<SearchSuggestion> suggestions;

    @Override
    public Object invoke(Object it) {
        Intrinsics.checkNotNullParameter((View) it, "it");
        SearchSuggestionsView view = this.view;
        List<SearchSuggestion> list = this.suggestions;
        int defaultValue = SearchSuggestionsView.DEFAULT_VALUE;
        RecyclerView.Adapter adapter = view.getItemsRecycler().getAdapter();
        SafeListAdapter adapterRef;
        // Any other adapter type, or no adapter at all, counts as absent and is replaced by a new
        // SearchSuggestionsAdapter.
        if (adapter instanceof SearchSuggestionsAdapter) {
            adapterRef = (SearchSuggestionsAdapter) adapter;
        } else {
            adapterRef = null;
        }
        // Create the adapter on first use, otherwise just swap its items
        if (adapterRef == null) {
            RecyclerView itemsRecycler = view.getItemsRecycler();
            SearchSuggestionsAdapter newAdapter = new SearchSuggestionsAdapter(list);
            // The click listener is attached only when the adapter is created; later submitList
            // calls keep the listener set here.
            newAdapter.listener = new SuggestionClickForwarder(view);
            itemsRecycler.setAdapter(newAdapter);
        } else {
            adapterRef.submitList(list);
        }
        return Unit.INSTANCE;
    }

    public SearchSuggestionsBinder(SearchSuggestionsView view, List<? extends SearchSuggestion> list) {
        super(1);
        this.view = view;
        // The list is stored as given and not copied; it is read when invoke runs, not at
        // construction.
        this.suggestions = (List<SearchSuggestion>) list;
    }
}
