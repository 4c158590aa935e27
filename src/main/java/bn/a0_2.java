package bn;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Kotlin's kotlin.collections.MapsKt under the name a renaming tool gave it: the functions the code calls, handed on. */
public final class a0_2 {

    private a0_2() {
    }

    /** mapOf(pairs) */
    @SafeVarargs
    public static <K, V> Map<K, V> A(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }

    /** mapOf(pair) */
    public static <K, V> Map<K, V> y(Pair<? extends K, ? extends V> pair) {
        return MapsKt.mapOf(pair);
    }
}
