/*
 * RxJava Function that passes each list to one PelriDorAdapter step chosen by kind. Kind 0 wraps
 * the items, kind 1 builds view items with an empty string and null, and any other kind applies
 * decorations.
 */
package app.collections.ui;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListTransformer implements Function {

    public final PelriDorAdapter owner;
    public final int kind;

    public ListTransformer(PelriDorAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object it) {
        switch (this.kind) {
            case 0:
                return owner.wrapItems((List) it);
            case 1:
                return owner.createViewItems((List) it, "", null);
            default:
                return owner.applyDecorations((List) it);
        }
    }
}
