package bn;

import kotlin.collections.ArraysKt;

/** Kotlin's kotlin.collections.ArraysKt (its JVM part) under the name a renaming tool gave it: the functions the code calls, handed on. */
public final class h_2 {

    private h_2() {
    }

    /** copyInto(source, destination, destinationOffset, startIndex, endIndex) with Kotlin's defaults for the arguments whose bit is set in mask. */
    public static <T> T[] B(T[] source, T[] destination, int destinationOffset, int startIndex, int endIndex, int mask) {
        return ArraysKt.copyInto(source, destination,
                (mask & 2) != 0 ? 0 : destinationOffset,
                (mask & 4) != 0 ? 0 : startIndex,
                (mask & 8) != 0 ? source.length : endIndex);
    }
}
