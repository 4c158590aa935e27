/*
 * Undoes the observer registrations made when the books search view was bound. Calling it removes
 * the view from the view model's article results and removes the view's status observer from the
 * books search status. The binder stores it as the view's clear callback, so it runs at the start
 * of the next bind, before the observers are registered again.
 */
package app.publications.binding;

import androidx.lifecycle.LiveData;

import com.evsanor.dravino.android.publications.view.SearchResultsBooksView;

import app.common.Resource;
import app.search.SearchViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class BooksStatusDetacher extends Lambda implements Function0 {
    public final SearchResultsBooksView view;
    public final SearchViewModel viewModel;

    @Override
    public Object
    invoke() {
        SearchResultsBooksView booksView = this.view;
        SearchViewModel searchViewModel = this.viewModel;
        int scrollId = SearchResultsBooksView.ITEMS_SCROLL_ID;
        Objects.requireNonNull(booksView);
        // The view itself is the results observer, so it is passed here to match the registration
        // made at bind time.
        searchViewModel.articlesSearchResults.removeObserver(booksView);
        LiveData<Resource<Boolean>> statusData = searchViewModel.booksSearchStatus;
        // booksSearchStatus is a late-initialised property, and reaching this point before it is
        // set throws.
        if (statusData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("booksSearchStatus");
            throw null;
        }
        statusData.removeObserver(booksView.searchResults);
        // Returns Unit because a Kotlin Function0 with no result still has to return a value.
        return Unit.INSTANCE;
    }

    public BooksStatusDetacher(SearchResultsBooksView searchResultsBooksView,
                               SearchViewModel searchViewModel) {
        super(0);
        this.view = searchResultsBooksView;
        this.viewModel = searchViewModel;
    }
}
