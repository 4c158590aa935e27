package app.swipe;

import java.util.List;

/**
 * Hands each call on to Kotlin's standard library (kotlin.collections.CollectionsKt).
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }
}
