package ug;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's kotlin.collections.CollectionsKt under the name a renaming tool gave it: each call is handed on. */
public final class c_2 {

    private c_2() {
    }

    /** listOf(element) */
    public static <T> List<T> q(T element) {
        return CollectionsKt.listOf(element);
    }

    /** listOf(elements) */
    @SafeVarargs
    public static <T> List<T> r(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** mutableListOf(elements) */
    @SafeVarargs
    public static <T> List<T> u(T... elements) {
        return CollectionsKt.mutableListOf(elements);
    }

    /** throwCountOverflow */
    public static void x() {
        CollectionsKt.throwCountOverflow();
    }

    /** throwIndexOverflow */
    public static void y() {
        CollectionsKt.throwIndexOverflow();
    }
}
