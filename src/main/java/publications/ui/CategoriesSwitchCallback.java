package publications.ui;

import android.view.View;

import app.search.BooksSearchViewModel;

/**
 * The retry button of the filtered list's loading status: runs the search again.
 */
public final class CategoriesSwitchCallback implements View.OnClickListener {
    public final PublicationsListController controller;

    public CategoriesSwitchCallback(PublicationsListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        BooksSearchViewModel viewModel = controller.viewModel;
        if (viewModel != null) {
            viewModel.search(viewModel.query);
        }
    }
}
