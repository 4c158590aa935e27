/*
 * Undoes the LiveData registrations made by SearchResultsSetup. When invoked, it removes the
 * results view from the publications search LiveData and the view's searchResultsObserver from the
 * articles loading state, then returns Unit.
 */
package app.publications.binding;

import com.evsanor.dravino.android.publications.view.SearchResultsPublicationsView;

import java.util.Objects;

import app.search.SearchViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchResultsClearAction extends Lambda implements Function0 {
    public final SearchResultsPublicationsView view;
    public final SearchViewModel viewModel;

    @Override
    public Object invoke() {
        SearchResultsPublicationsView view = this.view;
        SearchViewModel viewModel = this.viewModel;
        int defaultValue = SearchResultsPublicationsView.DEFAULT_VALUE;
        // A null view throws here before either observer is removed. Removal only takes effect
        // because these are the same observer instances that were passed to observe.
        Objects.requireNonNull(view);
        viewModel.publicationsSearchLive.removeObserver(view);
        viewModel.articlesLoadingState.removeObserver(view.searchResultsObserver);
        return Unit.INSTANCE;
    }

    public SearchResultsClearAction(SearchResultsPublicationsView view, SearchViewModel viewModel) {
        super(0);
        this.view = view;
        this.viewModel = viewModel;
    }
}
