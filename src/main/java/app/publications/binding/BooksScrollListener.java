/*
 * Clears the search view model's loading flag whenever the list moves vertically, posting the
 * value so the update is delivered through LiveData on the main thread.
 */
package app.publications.binding;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class BooksScrollListener
        extends RecyclerView.OnScrollListener {
    public final SearchViewModel viewModel;

    public BooksScrollListener(SearchViewModel searchViewModel) {
        super();
        this.viewModel = searchViewModel;
    }

    @Override
    public void onScrolled(RecyclerView
                                   recyclerView, int i, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // RecyclerView also calls onScrolled with a dy of 0 after a layout pass and for
        // horizontal-only scrolls, so those calls leave the flag untouched.
        if (dy != 0) {
            this.viewModel.loadingFlag.postValue(Boolean.FALSE);
        }
    }
}
