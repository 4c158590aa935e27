package android.support.v4.media;

/** A helper that the build's code shrinker gave this name (it outlined a common call): three strings joined. */
public final class d_2 {

    private d_2() {
    }

    /** first + second + third */
    public static String a(String first, String second, String third) {
        return first + second + third;
    }
}
