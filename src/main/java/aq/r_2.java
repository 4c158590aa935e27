package aq;

import java.util.List;

import kotlin.text.StringsKt;

/** Kotlin's kotlin.text.StringsKt under the name a renaming tool gave it: the functions the code calls, handed on. */
public final class r_2 {

    private r_2() {
    }

    /** split(string, delimiters, ignoreCase, limit), with Kotlin's defaults (false, 0) for the bits 2 and 4 of mask */
    public static List<String> H0(CharSequence string, char[] delimiters, boolean ignoreCase, int limit, int mask) {
        return StringsKt.split(string, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    /** split(string, delimiters, ignoreCase, limit), with Kotlin's defaults (false, 0) for the bits 2 and 4 of mask */
    public static List<String> I0(CharSequence string, String[] delimiters, boolean ignoreCase, int limit, int mask) {
        return StringsKt.split(string, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    /** contains(string, other, ignoreCase) */
    public static boolean p0(CharSequence string, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(string, other, ignoreCase);
    }

    /** contains(string, other, ignoreCase), ignoreCase false when bit 2 of mask is set */
    public static boolean r0(CharSequence string, CharSequence other, boolean ignoreCase, int mask) {
        return StringsKt.contains(string, other, (mask & 2) == 0 && ignoreCase);
    }
}
