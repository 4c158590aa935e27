package bn;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's kotlin.collections.CollectionsKt (its JVM part) under the name a renaming tool gave it, handed on. */
public final class p_2 {

    private p_2() {
    }

    /** filterIsInstance(iterable, klass) */
    public static <R> List<R> E(Iterable<?> iterable, Class<R> klass) {
        return CollectionsKt.filterIsInstance(iterable, klass);
    }
}
