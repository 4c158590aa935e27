package actions;

import app.search.PublicationsHubViewModel;

/**
 * Reloads the hub's categories once it is known whether books are available; the books
 * category is shown only when they are.
 */
public final class BooksAvailabilityAction implements io.reactivex.functions.Action {
    public final PublicationsHubViewModel viewModel;
    public final boolean isBooksAvailable;

    public BooksAvailabilityAction(PublicationsHubViewModel viewModel, Boolean isBooksAvailable) {
        this.viewModel = viewModel;
        this.isBooksAvailable = isBooksAvailable;
    }

    @Override
    public final void run() {
        viewModel.loadCategories(isBooksAvailable);
    }
}
