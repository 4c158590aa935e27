/*
 * Posts false to the view model's loadingFlag whenever the search results list moves vertically.
 */
package app.publications.binding;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultsScrollListener extends RecyclerView.OnScrollListener {
    public final SearchViewModel viewModel;

    public SearchResultsScrollListener(SearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Calls with zero dy, such as horizontal-only movement, leave the flag alone. postValue
        // hands the update to the main thread, so rapid scroll steps may collapse into one
        // delivery.
        if (dy != 0) {
            viewModel.loadingFlag.postValue(Boolean.FALSE);
        }
    }
}
