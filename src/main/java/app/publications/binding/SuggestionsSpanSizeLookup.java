/*
 * Gives the suggestions grid its span per item. Rows whose view type equals the Title ordinal take
 * two columns; every other row, and any row while no adapter is set, takes one.
 */
package app.publications.binding;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.dravino.android.publications.view.SearchSuggestionsView;

public final class SuggestionsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchSuggestionsView view;

    public SuggestionsSpanSizeLookup(SearchSuggestionsView view) {
        this.view = view;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView.Adapter adapter = view.getItemsRecycler().getAdapter();
        return (adapter != null && adapter.getItemViewType(position) == SearchSuggestionsAdapter.SuggestionViewType.Title.ordinal()) ? 2 : 1;
    }
}
