package app.collections;

/**
 * Kotlin's standard library (kotlin.collections.CollectionsKt) under the name a renaming tool gave
 * it; each call is handed on to the real one.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /**
     * collectionSizeOrDefault under its short name.
     */
    public static <T> int z(Iterable<? extends T> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
