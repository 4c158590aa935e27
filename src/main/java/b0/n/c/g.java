package b0.n.c;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's kotlin.jvm.internal.Intrinsics under the name a renaming tool gave it: its null checks, handed on. */
public final class g {

    private g() {
    }

    /** throwParameterIsNullException(name): fails for a null parameter */
    public static void a(String name) {
        Intrinsics.checkNotNullParameter(null, name);
    }

    /** throwUninitializedPropertyAccessException(name): fails for a lateinit property read before it is set */
    public static void b(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    /** checkExpressionValueIsNotNull(value, expression) */
    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }
}
