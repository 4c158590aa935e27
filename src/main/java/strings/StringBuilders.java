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
}
