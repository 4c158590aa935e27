/*
 * Kotlin one-argument function mapping a ViewItem to its feedItem. The shared INSTANCE holds no
 * state.
 */
package app.seltanix.ui;

import items.ViewItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemValueExtractor extends Lambda implements Function1 {
    public static final ItemValueExtractor INSTANCE = new ItemValueExtractor();

    public ItemValueExtractor() {
        super(1);
    }

    @Override
    public Object invoke(Object viewItem) {
        // A non-ViewItem argument throws ClassCastException.
        return ((ViewItem) viewItem).feedItem;
    }
}
