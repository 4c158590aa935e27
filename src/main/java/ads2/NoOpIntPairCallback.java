/*
 * A two-argument callback that unboxes both arguments as Numbers and returns Unit.INSTANCE with no
 * other effect; INSTANCE is the shared instance and 2 its arity.
 */
package ads2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class NoOpIntPairCallback extends Lambda implements Function2 {
    public static final NoOpIntPairCallback INSTANCE = new NoOpIntPairCallback();

    public NoOpIntPairCallback() {
        super(2);
    }

    @Override
    public Object invoke(Object first, Object second) {
        ((Number) first).intValue();
        ((Number) second).intValue();
        return Unit.INSTANCE;
    }
}
