package bn;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Kotlin's kotlin.collections.EmptyMap under the name a renaming tool gave it: the shared empty map. */
public final class t_2 {

    /** EmptyMap.INSTANCE */
    public static final Map a = MapsKt.emptyMap();

    private t_2() {
    }
}
