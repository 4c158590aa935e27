package android.support.v4.media;

/** Starts the StringBuilder that the generated toString methods append their fields to. */
public final class StringBuilderHelper {

    public static StringBuilder newBuilder(String prefix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        return sb;
    }
}
