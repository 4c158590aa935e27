/*
 * Offers each Kotlin intrinsic under two names, a one-letter one and the full Kotlin one, and both
 * forward to the same kotlin.jvm.internal.Intrinsics method. Callers built against either name
 * therefore get the same checks and results.
 */
package nn;

/** Kotlin's kotlin.jvm.internal.Intrinsics under the name a renaming tool gave it: each call is handed on. */
public final class Intrinsics {

    /**
     * Only the static methods are used, so no instance can be made.
     */
    private Intrinsics() {
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        // Returns true when both arguments are null or when first.equals(second) is true, so a
        // null first argument throws nothing.
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    /** checkNotNull */
    public static void c(Object value) {
        // Throws a NullPointerException when value is null and does nothing otherwise.
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    /** checkNotNullExpressionValue */
    public static void d(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** checkNotNullParameter */
    public static void e(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** stringPlus */
    public static String j(String self, Object other) {
        // A null self or other is written as the text null, as in Java string concatenation.
        return kotlin.jvm.internal.Intrinsics.stringPlus(self, other);
    }

    /** throwUninitializedPropertyAccessException */
    public static void l(String propertyName) {
        // Never returns normally: Kotlin's method always throws, naming the property in its
        // message.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static String stringPlus(String self, Object other) {
        return kotlin.jvm.internal.Intrinsics.stringPlus(self, other);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
