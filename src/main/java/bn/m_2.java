package bn;

import kotlin.collections.CollectionsKt;

/** Kotlin's kotlin.collections.CollectionsKt (its Iterables part) under the name a renaming tool gave it, handed on. */
public final class m_2 {

    private m_2() {
    }

    /** collectionSizeOrDefault(iterable, defaultSize) */
    public static <T> int z(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
