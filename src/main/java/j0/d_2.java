package j0;

/** A helper that the build's code shrinker gave this name (it outlined string concatenation): a text, a number and a text joined. */
public final class d_2 {

    private d_2() {
    }

    /** first + number + last */
    public static String a(String first, int number, String last) {
        return first + number + last;
    }
}
