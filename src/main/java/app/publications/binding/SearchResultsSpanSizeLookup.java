/*
 * Tells the search results grid how many columns each item spans, giving full-row width to certain
 * adapter view types and one column to all others.
 */
package app.publications.binding;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.hub.adapters.SearchPublicationsAdapter;
import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchResultsPublicationsView view;
    /**
     * Column count of the grid, returned for full-row items.
     */
    public final int spanCount;

    public SearchResultsSpanSizeLookup(SearchResultsPublicationsView view, int spanCount) {
        this.view = view;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView itemsRecycler = view.itemsRecycler;
        Integer valueOf = null;
        // With no adapter the view type stays null and the item takes one column. For example,
        // with spanCount 3: type 25 spans 3 under any adapter, while type 16 spans 3 only under
        // SearchPublicationsAdapter and 1 otherwise.
        if (itemsRecycler != null) {
            RecyclerView.Adapter adapter = itemsRecycler.getAdapter();
            if (adapter != null) {
                valueOf = Integer.valueOf(adapter.getItemViewType(position));
            }
            // View types 25 and, for the publications adapter, 16 span the full row
            return ((valueOf != null && valueOf.intValue() == 25) || ((adapter instanceof SearchPublicationsAdapter) && valueOf != null && valueOf.intValue() == 16)) ? spanCount : 1;
        }

        // A null itemsRecycler throws instead of returning a span.
        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
        throw null;
    }
}
