package strings;

/** A helper that the build's code shrinker outlined (string concatenation): a text, a number and a text joined. */
public final class Concat {

    private Concat() {
    }

    /** first + number + last */
    public static String of(String first, int number, String last) {
        return first + number + last;
    }
}
