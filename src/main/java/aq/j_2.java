package aq;

import kotlin.text.StringsKt;

/** Kotlin's kotlin.text.StringsKt (its Indent part) under the name a renaming tool gave it: trimIndent, handed on. */
public final class j_2 {

    private j_2() {
    }

    /** trimIndent(text) */
    public static String Z(String text) {
        return StringsKt.trimIndent(text);
    }
}
