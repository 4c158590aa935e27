package bn;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** Kotlin's kotlin.collections.CollectionsKt (its MutableCollections part) under the name a renaming tool gave it, handed on. */
public final class o_2 {

    private o_2() {
    }

    /** addAll(collection, elements) */
    public static <T> boolean D(Collection<? super T> collection, Iterable<? extends T> elements) {
        return CollectionsKt.addAll(collection, elements);
    }
}
