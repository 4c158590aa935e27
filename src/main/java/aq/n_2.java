package aq;

import kotlin.text.StringsKt;

/** Kotlin's kotlin.text.StringsKt (its JVM part) under the name a renaming tool gave it: the functions the code calls, handed on. */
public final class n_2 {

    private n_2() {
    }

    /** endsWith(string, suffix, ignoreCase), ignoreCase false when bit 2 of mask is set */
    public static boolean d0(String string, String suffix, boolean ignoreCase, int mask) {
        return StringsKt.endsWith(string, suffix, (mask & 2) == 0 && ignoreCase);
    }

    /** equals(string, other, ignoreCase) */
    public static boolean e0(String string, String other, boolean ignoreCase) {
        return StringsKt.equals(string, other, ignoreCase);
    }

    /** replace(string, oldValue, newValue, ignoreCase), ignoreCase false when bit 4 of mask is set */
    public static String k0(String string, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(string, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /** startsWith(string, prefix, ignoreCase), ignoreCase false when bit 2 of mask is set */
    public static boolean o0(String string, String prefix, boolean ignoreCase, int mask) {
        return StringsKt.startsWith(string, prefix, (mask & 2) == 0 && ignoreCase);
    }
}
