package app.catalog;

import app.publications.binding.MastheadTextUtils;
import io.reactivex.functions.Consumer;
import logging.Logger2;

/**
 * A masthead that could not be loaded leaves the title as text. kind as in MastheadConsumer.
 */
public final class MastheadErrorConsumer implements Consumer<Throwable> {
    public final OrderView view;
    public final String title;
    public final int kind;

    public MastheadErrorConsumer(OrderView view, String title, int kind) {
        this.view = view;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger2.d("OrderView", "masthead " + kind + " failed: " + error);
        if (view.mastheadView != null) {
            MastheadTextUtils.loadCompoundImage(view.mastheadView, "", title);
        }
    }
}
