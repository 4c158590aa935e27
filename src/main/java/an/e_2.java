package an;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Kotlin's kotlin.LazyKt under the name a renaming tool gave it: lazy(initializer), handed on. */
public final class e_2 {

    private e_2() {
    }

    /** lazy(initializer) */
    public static <T> Lazy<T> b(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }
}
