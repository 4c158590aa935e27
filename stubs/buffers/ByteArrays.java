// Stand-in for Crashlytics' byte helpers (renamed): BYTES is the shared empty array.
package buffers;

public final class ByteArrays {
    public static final byte[] BYTES = new byte[0];

    private ByteArrays() {
    }
}
