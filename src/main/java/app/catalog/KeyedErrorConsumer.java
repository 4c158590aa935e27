/*
 * Handles a failed masthead image lookup for the order view by showing the stored key with an
 * empty image URL on the masthead view. Both kind values run the same steps, so kind changes
 * nothing here.
 */
package app.catalog;

import io.reactivex.functions.Consumer;
import app.publications.binding.MastheadTextUtils;

public final class KeyedErrorConsumer implements Consumer {
    public final int kind;
    public final OrderView owner;
    public final String key;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                {
                    OrderView owner = this.owner;
                    String key = this.key;
                    // The cast only checks that the delivered object is a Throwable; any other
                    // type fails here with ClassCastException before the masthead is touched.
                    Throwable error = (Throwable) obj;
                    // The error is neither shown nor logged; the key, the title, is shown as text.
                    MastheadTextUtils.loadCompoundImage(owner.mastheadView, "", key);
                    return;
                }
            default:
                {
                    OrderView owner = this.owner;
                    String key = this.key;
                    Throwable error = (Throwable) obj;
                    MastheadTextUtils.loadCompoundImage(owner.mastheadView, "", key);
                    return;
                }
        }
    }

    public KeyedErrorConsumer(OrderView owner, String key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }
}
