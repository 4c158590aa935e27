package app.functions;

import io.reactivex.functions.BiFunction;
import kotlin.Pair;

/**
 * Combiners for zipping two sources.
 */
public final class ZipFunctions {

    /** Pairs the two values, the first source's value first. */
    public static final BiFunction<Object, Object, Pair<Object, Object>> COMBINE = new BiFunction<Object, Object, Pair<Object, Object>>() {
        @Override
        public Pair<Object, Object> apply(Object first, Object second) {
            return new Pair<>(first, second);
        }
    };

    private ZipFunctions() {
    }
}
