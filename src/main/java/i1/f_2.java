package i1;

/** A helper that the build's code shrinker gave this name (it outlined the end of a generated toString): the value and a closing char appended. */
public final class f_2 {

    private f_2() {
    }

    /** builder.append(value).append(end).toString() */
    public static String a(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }
}
