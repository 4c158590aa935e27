package strings;

/** A helper that the build's code shrinker outlined (a common call): appends a number and a suffix to a builder and returns the text. */
public final class StringBuilders {

    private StringBuilders() {
    }

    /** builder + value + suffix */
    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** builder + value + end: the end of a data class's toString */
    public static String appendAndBuild(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** builder + value + end: the end of a data class's toString */
    public static String appendAndBuild(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    /** builder + value + end: the end of a data class's toString */
    public static String appendAndBuild(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }
}
