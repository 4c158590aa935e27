/*
 * Sets up the search results list when invoked. It runs and clears any earlier teardown, sizes
 * grid cells from the view's measured width, attaches a SearchPublicationsAdapter and a scroll
 * listener, and observes the view model's two LiveData sources for the lifecycle owner. It then
 * stores a SearchResultsClearAction as the new teardown and finally restores the layout manager's
 * saved scroll state from the view model. Running the old onClear first means a repeated call
 * removes the previous observers before adding new ones.
 */
package app.publications.binding;

import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import grid.GridColumnCalculator;
import app.hub.adapters.SearchPublicationsAdapter;
import app.search.SearchViewModel;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class SearchResultsSetup extends Lambda implements Function1 {
    public final SearchResultsPublicationsView view;
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final SearchViewModel viewModel;

    @Override
    public Object invoke(Object it) {
        // The argument is only null-checked; all work is done on the bound results view.
        Intrinsics.checkNotNullParameter((View) it, "it");
        // A null onClear, as on the first call, is skipped.
        Function0<Unit> onClear = this.view.getOnClear();
        if (onClear != null) {
            onClear.invoke();
        }
        SearchResultsPublicationsView results = this.view;
        // The view keeps its scroll state in this view model.
        results.hostFragmentRef = new WeakReference<>(viewModel);
        Parcelable parcelable = null;
        // onClear stays null until the new teardown is set near the end, so a failure in between
        // leaves no stale teardown behind.
        results.setOnClear(null);
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        SearchViewModel viewModel = this.viewModel;
        int integer = results.getResources().getInteger(R.integer.publications_column_count);
        int measuredWidth = results.getMeasuredWidth();
        ViewGroup recyclerLeft = results.itemsRecycler;
        // throwUninitializedPropertyAccessException always throws, so the throw null line after
        // each such check is never reached.
        if (recyclerLeft == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        int widthMinusLeft = measuredWidth - recyclerLeft.getPaddingLeft();
        ViewGroup recyclerRight = results.itemsRecycler;
        if (recyclerRight == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        // Usable width excludes the recycler's horizontal padding; for example, a measured width
        // of 1080 minus 24 left and 24 right padding gives 1032.
        int availableWidth = widthMinusLeft - recyclerRight.getPaddingRight();
        int cellWidth = GridColumnCalculator.calculate(results.horizontalItemSpacing, integer, availableWidth, integer);
        // Cell height is the width times 1.29, truncated: a cell 300 wide gets a height of 387.
        int cellHeight = (int) (cellWidth * 1.29f);
        RecyclerView recycler = results.itemsRecycler;
        if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        recycler.setAdapter(new SearchPublicationsAdapter(new Point(cellWidth, cellHeight), false, results.subscription, lifecycleOwner, viewModel, 0, 32));
        RecyclerView recyclerForScroll = results.itemsRecycler;
        if (recyclerForScroll == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        recyclerForScroll.addOnScrollListener(new SearchResultsScrollListener(viewModel));
        // Both observers are tied to lifecycleOwner and are the exact instances that
        // SearchResultsClearAction later removes.
        viewModel.publicationsSearchLive.observe(lifecycleOwner, results);
        viewModel.articlesLoadingState.observe(lifecycleOwner, results.searchResultsObserver);
        results.setOnClear(new SearchResultsClearAction(results, viewModel));
        RecyclerView recyclerForLayout = results.itemsRecycler;
        if (recyclerForLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        // Restore the saved list state stored under this view's key
        RecyclerView.LayoutManager layoutManager = recyclerForLayout.getLayoutManager();
        if (layoutManager != null) {
            // The weak reference was set above to the view model that this lambda still holds
            // strongly, so get() returns it here. A missing map or key leaves parcelable null, and
            // that null is still passed on.
            SearchViewModel searchViewModel = results.hostFragmentRef.get();
            if (searchViewModel != null) {
                Map<String, Parcelable> states = searchViewModel.savedStates;
                if (states != null) {
                    parcelable = states.get(results.stateKey);
                }
            }
            layoutManager.onRestoreInstanceState(parcelable);
        }
        return Unit.INSTANCE;
    }

    public SearchResultsSetup(SearchResultsPublicationsView view, androidx.lifecycle.LifecycleOwner lifecycleOwner, SearchViewModel viewModel) {
        super(1);
        this.view = view;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
    }
}
