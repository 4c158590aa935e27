package r2;

/** A string helper that a renaming tool gave this name: it ends a data class's toString. */
public final class b_2 {

    private b_2() {
    }

    /** Appends the last value and the closing character, and returns the text. */
    public static String a(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
