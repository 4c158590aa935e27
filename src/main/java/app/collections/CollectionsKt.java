package app.collections;

import java.util.List;

/**
 * Kotlin's kotlin.collections.CollectionsKt under the name a renaming tool gave it; each call is
 * handed on to the real one.
 */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static <T> T first(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.first(list);
    }

    public static <T> T last(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.last(list);
    }
}
