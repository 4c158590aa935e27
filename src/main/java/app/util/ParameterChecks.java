package app.util;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's parameter null check under the name a renaming tool gave it: each call is handed on. */
public final class ParameterChecks {

    private ParameterChecks() {
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
