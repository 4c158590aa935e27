package androidx.recyclerview.widget;

/** A helper that the build's code shrinker gave this name (it outlined the end of a generated toString): the value and a closing char appended. */
public final class x_2 {

    private x_2() {
    }

    /** builder.append(value).append(end).toString() */
    public static String a(StringBuilder builder, boolean value, char end) {
        return builder.append(value).append(end).toString();
    }
}
