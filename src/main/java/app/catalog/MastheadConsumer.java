package app.catalog;

import app.publications.binding.MastheadTextUtils;
import io.reactivex.functions.Consumer;

/**
 * Shows a loaded masthead image URL on the order screen's toolbar; the title is shown while the
 * image loads or when it fails. kind tells which source the URL came from: 0 the title's masthead
 * status, 1 its cover.
 */
public final class MastheadConsumer implements Consumer<String> {
    public final OrderView view;
    public final String title;
    public final int kind;

    public MastheadConsumer(OrderView view, String title, int kind) {
        this.view = view;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void accept(String url) {
        if (view.mastheadView != null) {
            MastheadTextUtils.loadCompoundImage(view.mastheadView, url, title);
        }
    }
}
