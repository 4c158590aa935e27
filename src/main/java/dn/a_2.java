package dn;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Kotlin's kotlin.comparisons.ComparisonsKt under the name a renaming tool gave it: the functions the code calls, handed on. */
public final class a_2 {

    private a_2() {
    }

    /** compareValues(a, b) */
    public static <T extends Comparable<?>> int a(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    /** then(comparator, next) */
    public static <T> Comparator<T> b(Comparator<T> comparator, Comparator<? super T> next) {
        return ComparisonsKt.then(comparator, next);
    }
}
