package j;

/** A helper that the build's code shrinker gave this name (it outlined string concatenation): the parts joined. */
public final class StringConcat {

    private StringConcat() {
    }

    /** parts[0] + parts[1] + ... */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
