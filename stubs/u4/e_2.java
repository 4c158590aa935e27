// Stand-in for the data transport runtime's storage metrics (renamed): bytes used and the most allowed.
package u4;

public final class e_2 {
    public static final int c = 0;

    public final long a;
    public final long b;

    public e_2(long currentCacheSizeBytes, long maxCacheSizeBytes) {
        this.a = currentCacheSizeBytes;
        this.b = maxCacheSizeBytes;
    }
}
