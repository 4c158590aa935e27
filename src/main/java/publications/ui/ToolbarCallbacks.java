/*
 * Receives the publications list toolbar's callbacks and applies them to a
 * PublicationsListController and its view model. Choosing a view mode re-renders and switches the
 * list. Choosing a sort replaces the search filter and searches again. Clicking a filter either
 * forwards to the toolbar's previous listener or opens a catalog. View mode and sort changes are
 * ignored for a book search.
 */
package publications.ui;

import app.catalog2.PublicationsSearchController;
import app.search.BooksSearchViewModel;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar;
import com.evsanor.dravino.android.publications.view.PublicationsListView;
import com.evsanor.dravino.android.publications.view.PublicationsToolbar;

import java.util.Objects;

import nn.Intrinsics;

public final class ToolbarCallbacks implements PublicationsListToolbar.Listener {

    public final PublicationsListController controller;

    /**
     * The toolbar's listener from before this one was installed. It may be null, and it is used
     * only for filter clicks inside a parent controller.
     */
    public final PublicationsToolbar.Listener toolbarListener;

    public ToolbarCallbacks(PublicationsListController publicationsListController, PublicationsToolbar.Listener listener) {
        this.controller = publicationsListController;
        this.toolbarListener = listener;
    }

    @Override
    public void onViewModeSelected(LibraryViewMode libraryViewMode) {
        Intrinsics.e(libraryViewMode, "mode");
        BooksSearchViewModel booksSearchViewModel = this.controller.viewModel;
        if (booksSearchViewModel == null) {
            Intrinsics.l("viewModel");
            throw null;
        }
        if (booksSearchViewModel.isBookSearch()) {
            return;
        }
        // The controller is updated first, so its viewMode is stored and the current result
        // rendered; then the list view switches its own mode.
        this.controller.setMode(libraryViewMode);
        PublicationsListView publicationsListView = this.controller.publicationsList;
        if (publicationsListView != null) {
            publicationsListView.setMode(libraryViewMode);
        }
    }

    @Override
    public void onFilterClicked(NewspaperFilter newspaperFilter) {
        // With a parent controller, the click is forwarded to the toolbar's previous listener and no new
        // screen opens. With no such listener, the click is dropped.
        if (this.controller.getParentController() != null) {
            PublicationsToolbar.Listener listener = this.toolbarListener;
            if (listener != null) {
                listener.onFilterClicked(newspaperFilter);
                return;
            }
            return;
        }
        boolean z = true;
        // Example: a filter with cid null and no cids gives z false, so openCatalog gets true as
        // its last argument. A filter with any cid gives false.
        if (newspaperFilter.cid == null && newspaperFilter.cids.isEmpty()) {
            z = false;
        }
        this.controller.getNavigator().openCatalog(this.controller.getRouter(), false, newspaperFilter, !z);
    }

    @Override
    public void onSortSelected(NewspaperFilter newspaperFilter) {
        BooksSearchViewModel booksSearchViewModel = this.controller.viewModel;
        if (booksSearchViewModel == null) {
            Intrinsics.l("viewModel");
            throw null;
        }
        if (booksSearchViewModel.isBookSearch()) {
            return;
        }
        BooksSearchViewModel booksSearchViewModel2 = this.controller.viewModel;
        if (booksSearchViewModel2 != null) {
            PublicationsSearchController searchState = booksSearchViewModel2.searchState;
            Objects.requireNonNull(searchState);
            searchState.filter = newspaperFilter;
            // The query is read from the newly set filter, so the search runs with that filter's
            // query.
            booksSearchViewModel2.search(booksSearchViewModel2.searchState.filter.query);
        } else {
            Intrinsics.l("viewModel");
            throw null;
        }
    }
}
