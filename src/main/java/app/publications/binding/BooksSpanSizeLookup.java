/*
 * Tells a grid layout how many columns each position spans. Items whose adapter view type is 25 or
 * 16 fill the whole row, and every other position takes one column. The view type is read from the
 * books view's recycler adapter on each call, so it follows the adapter's current data.
 */
package app.publications.binding;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.SearchResultsBooksView;

import kotlin.jvm.internal.Intrinsics;

public final class BooksSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int columnCount;
    public final SearchResultsBooksView view;

    public BooksSpanSizeLookup(SearchResultsBooksView
                                       searchResultsBooksView, int i) {
        super();
        this.view = searchResultsBooksView;
        this.columnCount = i;
    }

    @Override
    public int getSpanSize(int i) {
        RecyclerView recycler = this.view.itemsRecycler;
        Integer viewType = null;
        // The recycler must be set on the view before layout asks for span sizes, otherwise this
        // throws.
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Without an adapter the view type stays null and the position spans a single column.
        if (adapter != null) {
            viewType = adapter.getItemViewType(i);
        }
        // View types 25 and 16 take the whole row.
        boolean isType25 = viewType != null && viewType.intValue() == 25;
        boolean isType16 = viewType != null && viewType.intValue() == 16;
        // For example, with a column count of 3, a type-25 item gets a span of 3 and an ordinary
        // cell gets 1.
        return isType25 || isType16 ? this.columnCount : 1;
    }
}
