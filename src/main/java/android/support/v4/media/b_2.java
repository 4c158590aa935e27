package android.support.v4.media;

/** A helper that the build's code shrinker gave this name (it outlined a common call): a StringBuilder started with the given text. */
public final class b_2 {

    private b_2() {
    }

    /** new StringBuilder(start) */
    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
