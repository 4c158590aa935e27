package app.util;

/**
 * Finishes a StringBuilder that already holds an opening tag, the content and "</".
 */
public final class ObjectToStringHelper {

    private ObjectToStringHelper() {
    }

    /**
     * Appends name and end, and returns the whole text: "<a>x</" with "a" and '>' gives
     * "<a>x</a>".
     */
    public static String appendAndBuild(StringBuilder builder, String name, char end) {
        builder.append(name);
        builder.append(end);
        return builder.toString();
    }
}
