/*
 * Feeds the search field's events to the fragment's view model. Each text change is first pushed
 * to the query relay. Non-empty text then starts the enabled searches and resets per-search state,
 * while empty text clears the search and, in the hub flow, reloads book sections. Submitting
 * retries the stored article search; back and close clicks do nothing here.
 */
package publications.ui;

import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import com.evsanor.dravino.android.view.SearchView;

import java.util.Objects;

import app.search.SearchViewModel;

public final class SearchInputListener implements SearchView.SearchListener {
    @Override
    public void onTextChanged(String text) {
        SearchViewModel vm = fragment.viewModel;
        vm.searchRepository.queryRelay.onNext(text);

        boolean dataSetReady = text.length() > 0;
        if (dataSetReady) {
            // The text is not empty
            // It's ok, we can run a search with that text
            Boolean initialHubFlow = vm.openedFromDownloaded;
            // Throws if openedFromDownloaded is still null, that is, if SearchFragment's first
            // view setup has not run for this view model.
            Objects.requireNonNull(initialHubFlow);
            vm.applySearchQuery(text, initialHubFlow);

            if (vm.interestsEnabled) {
                vm.searchPublications(text);
            }

            if (vm.booksEnabled) {
                vm.searchBooks(text);
            }
            // This call carries an empty query; the typed text goes into pendingArticleQuery
            // below.
            vm.searchArticles(new app.search.ArticleSearchQuery("",
                "Articles"));

            // Kept for the articles search, which runs on submit or on opening the Articles section.
            vm.pendingArticleQuery = text;
            androidx.lifecycle.MutableLiveData<PublicationsAdapter.PublicationsSection> sectionLive = vm.searchTermFeed;
            vm.adapterItemsLive.postValue(sectionLive.getValue());
            vm.savedStates.clear();
        } else {
            // The text is empty
            vm.clearSearch();
            if (vm.userSubscriptionHubFlow) {
                vm.loadBookSections();
            }
        }
        // Both flags follow the text: true when it is non-empty, false after clearing.
        vm.emptyStateVisible.postValue(dataSetReady);
        vm.errorVisible.postValue(dataSetReady);
    }

    @Override
    public void onSearchSubmitted() {
        SearchViewModel vm = fragment.viewModel;
        vm.retryPendingArticleSearch();
    }

    @Override
    public void onBackClicked() {
    }

    @Override
    public void onCloseClicked() {
    }

    public final SearchFragment fragment;

    public SearchInputListener(SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
