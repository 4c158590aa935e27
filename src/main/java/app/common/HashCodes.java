package app.common;

/** A helper that the build's code shrinker outlined (a step of a generated hashCode): the text's hash added, then multiplied. */
public final class HashCodes {

    private HashCodes() {
    }

    /** (accumulated + text.hashCode()) * multiplier */
    public static int add(String text, int accumulated, int multiplier) {
        return (accumulated + text.hashCode()) * multiplier;
    }
}
