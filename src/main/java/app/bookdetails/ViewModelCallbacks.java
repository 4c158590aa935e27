package app.bookdetails;

import app.common.Resource;

import logging.Logger2;

/**
 * Callbacks of BookDetailsViewModel. Kind 1 takes a failed details load: it is logged and posted
 * as a retryable error.
 */
public final class ViewModelCallbacks implements io.reactivex.functions.Consumer<Throwable> {
    public final BookDetailsViewModel viewModel;
    public final int kind;

    public ViewModelCallbacks(BookDetailsViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        if (this.kind == 1) {
            Logger2.error("BookDetailsViewModel", error);
            String message = error.getMessage();
            this.viewModel.bookDetailsState.setValue(new Resource.Error<>(message == null ? "" : message, true));
        }
    }
}
