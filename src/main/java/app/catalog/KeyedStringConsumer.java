package app.catalog;

import io.reactivex.functions.Consumer;
import app.publications.binding.MastheadTextUtils;

/**
 * Binds a delivered string into the owner's masthead under the stored key.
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
                    // Key selects which masthead text receives the value.
                    MastheadTextUtils.bindText(owner.mastheadView, text, key);
                    return;
                }
            default:
                {
                    OrderView owner = this.owner;
                    String key = this.key;
                    String text = (String) obj;
                    MastheadTextUtils.bindText(owner.mastheadView, text, key);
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
