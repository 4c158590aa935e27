package app.swipe;

import java.util.Set;

/**
 * Hands each call on to Kotlin's standard library (kotlin.collections.SetsKt).
 */
public final class CollectionFactory {
    private CollectionFactory() {
    }

    public static <T> Set<T> singleton(T element) {
        return kotlin.collections.SetsKt.setOf(element);
    }
}
