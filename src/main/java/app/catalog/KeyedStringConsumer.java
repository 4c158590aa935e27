package app.catalog;

import io.reactivex.functions.Consumer;
import app.publications.binding.MastheadTextUtils;

/**
 * Shows a delivered masthead image URL on the owner's toolbar, with the stored key (the title) as its text.
 */
public final class KeyedStringConsumer implements Consumer {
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
                    // Any non-String result throws ClassCastException.
                    String text = (String) obj;
                    // The image at the delivered URL is shown; the key, the title, stands in for it
                    // until it loads or when it fails.
                    MastheadTextUtils.loadCompoundImage(owner.mastheadView, text, key);
                    return;
                }
            default:
                {
                    OrderView owner = this.owner;
                    String key = this.key;
                    String text = (String) obj;
                    MastheadTextUtils.loadCompoundImage(owner.mastheadView, text, key);
                    return;
                }
        }
    }

    public KeyedStringConsumer(OrderView owner, String key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }
}
