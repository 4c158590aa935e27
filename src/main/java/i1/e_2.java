package i1;

/** A helper that the build's code shrinker gave this name (it outlined a step of a generated hashCode): the text's hash added, then multiplied. */
public final class e_2 {

    private e_2() {
    }

    /** (accumulated + text.hashCode()) * multiplier */
    public static int a(String text, int accumulated, int multiplier) {
        return (accumulated + text.hashCode()) * multiplier;
    }
}
