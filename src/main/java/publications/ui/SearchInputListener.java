package publications.ui;

import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import com.evsanor.dravino.android.view.SearchView;

import java.util.Objects;

import app.search.SearchViewModel;

/**
 * Turns search box input into view-model searches or a reset.
 */
public final class SearchInputListener implements SearchView.SearchListener {
    @Override
    public void onQueryChanged(String text) {
        SearchViewModel vm = fragment.viewModel;
        vm.searchInteractor.queryInput.update(text);

        // text must be non-null. One character is enough to start a search.
        boolean dataSetReady = text.length() > 0;
        if (dataSetReady) {
            // The text is not empty
            // It's ok, we can run a search with that text
            Boolean initialHubFlow = vm.openedFromDownloaded;
            // This throws if the fragment's one-time setup has not run.
            Objects.requireNonNull(initialHubFlow);
            vm.searchCatalog(text, initialHubFlow);

            if (vm.interestsEnabled) {
                vm.searchInterests(text);
            }

            if (vm.booksEnabled) {
                vm.searchBooks(text);
            }
            vm.applyFilter(new androidx.appcompat.widget.m_2("",
                "Articles"));

            vm.lastQuery = text;
            androidx.lifecycle.q_2<PublicationsAdapter.PublicationsSection> sectionLive = vm.sectionLive;
            // Records which section was showing when this query was searched. Per-section requests
            // start over for the new query.
            vm.searchedSection.l(sectionLive.d());
            vm.requestedSections.clear();
        } else {
            // The text is empty
            vm.clearResults();
            if (vm.userSubscriptionHubFlow) {
                // An empty query reloads hub sections in the hub flow.
                vm.loadHubSections();
            }
        }
        // Both flags are true exactly when the query is non-empty.
        vm.searchActive.l(dataSetReady);
        vm.resultsVisible.l(dataSetReady);
    }

    @Override
    public void onQuerySubmitted() {
        SearchViewModel vm = fragment.viewModel;
        // Submitting re-runs only the articles search.
        vm.refreshArticles();
    }

    @Override
    public void onSearchOpened() {
    }

    @Override
    public void onSearchClosed() {
    }

    public final SearchFragment fragment;

    public SearchInputListener(SearchFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
