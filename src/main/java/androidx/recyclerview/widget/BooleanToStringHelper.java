package androidx.recyclerview.widget;

/** Ends a generated toString: appends the last field and the closing character. */
public final class BooleanToStringHelper {

    public static String appendAndBuild(StringBuilder sb, boolean value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
