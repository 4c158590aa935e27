package app.swipe;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** Kotlin's collection helpers (kotlin.collections.MapsKt, CollectionsKt) under one name a renaming tool gave them, handed on. */
public final class c_2 {

    private c_2() {
    }

    /** MapsKt.mapCapacity(expectedSize) */
    public static int f(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /** CollectionsKt.throwIndexOverflow() */
    public static void y() {
        CollectionsKt.throwIndexOverflow();
    }

    /** CollectionsKt.mutableListOf(elements) */
    @SafeVarargs
    public static <T> List<T> u(T... elements) {
        return CollectionsKt.mutableListOf(elements);
    }
}
