package app.swipe;

import java.util.List;

/**
 * Hands each call on to Kotlin's standard library (kotlin.collections.CollectionsKt).
 */
public final class ListBuilders {
    private ListBuilders() {
    }

    public static <T> List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    @SafeVarargs
    public static <T> List<T> mutableListOf(T... elements) {
        return kotlin.collections.CollectionsKt.mutableListOf(elements);
    }
}
