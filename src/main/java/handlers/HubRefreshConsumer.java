package handlers;

import app.search.BooksSearchViewModel;
import io.reactivex.functions.Consumer;

/**
 * Runs the list's current search again when the catalog behind it changed.
 */
public final class HubRefreshConsumer implements Consumer<Object> {
    public final BooksSearchViewModel viewModel;

    public HubRefreshConsumer(BooksSearchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object event) {
        viewModel.search(viewModel.query);
    }
}
