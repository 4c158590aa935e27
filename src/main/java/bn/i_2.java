package bn;

import kotlin.collections.ArraysKt;

/** Kotlin's kotlin.collections.ArraysKt under the name a renaming tool gave it: the functions the code calls, handed on. */
public final class i_2 {

    private i_2() {
    }

    /** contains(array, element) */
    public static <T> boolean H(T[] array, T element) {
        return ArraysKt.contains(array, element);
    }
}
