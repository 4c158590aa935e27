package publications.ui;

import com.evsanor.dravino.android.publications.view.PublicationsListView;

import app.search.BooksSearchViewModel;

/**
 * The end of the filtered list was reached: a book list loads its next page (the view model
 * appends it to the books already shown); after the last page there is none to load.
 */
public final class FeaturedContentLoadCallback implements PublicationsListView.Listener {
    public final PublicationsListController controller;

    public FeaturedContentLoadCallback(PublicationsListController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolledToEnd(PublicationsListView listView) {
        BooksSearchViewModel viewModel = controller.viewModel;
        if (viewModel != null && viewModel.isBookSearch() && viewModel.nextPageToken != null) {
            viewModel.loadPublications(viewModel.nextPageToken);
        }
    }
}
