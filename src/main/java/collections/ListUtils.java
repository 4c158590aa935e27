package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's kotlin.collections.CollectionsKt under the name a renaming tool gave it: each call is handed on. */
public final class ListUtils {

    private ListUtils() {
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return CollectionsKt.toList(iterable);
    }
}
