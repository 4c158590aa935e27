package app.callback;

import io.reactivex.functions.Consumer;
import logging.Logger2;

/**
 * The error end of a chain whose failure leaves nothing to undo: the error is logged under the
 * tag. RESULT_FILTER ends the social login started from the sign-in screen.
 */
public final class FilteredRunnable implements Consumer<Throwable> {
    public static final FilteredRunnable RESULT_FILTER = new FilteredRunnable("Authorization");

    public final String tag;

    public FilteredRunnable(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(Throwable error) {
        Logger2.error(tag, error);
    }
}
