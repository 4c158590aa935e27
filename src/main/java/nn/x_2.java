package nn;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/** Kotlin's kotlin.jvm.internal.Reflection under the name a renaming tool gave it: each call is handed on. */
public final class x_2 {

    private x_2() {
    }

    /** getOrCreateKotlinClass */
    public static KClass a(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }
}
