/*
 * Appends formatted text to a given builder, returning the builder's entire contents.
 */
package app.common;

public final class StringFormatUtils {
    public static String formatInto(String str, Object[] objArr, StringBuilder stringBuilder) {
        stringBuilder.append(String.format(str, objArr));
        return stringBuilder.toString();
    }
}
