package app.pelridor.holders;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's parameter null checks for a holder's bind arguments, given as value, name pairs. */
public final class ParameterChecks {

    private ParameterChecks() {
    }

    public static void checkNotNullParameters(Object... valuesAndNames) {
        for (int i = 0; i + 1 < valuesAndNames.length; i += 2) {
            Intrinsics.checkNotNullParameter(valuesAndNames[i], (String) valuesAndNames[i + 1]);
        }
    }
}
