// Stand-in for the data transport runtime's event store limits (EventStoreConfig by its shape; renamed): most bytes stored in b, largest inline payload in d().
package x4;

public final class a_2 {
    public final long b;
    private final int maxBlobSizeBytes;

    public a_2(long maxStorageSizeBytes, int maxBlobSizeBytes) {
        this.b = maxStorageSizeBytes;
        this.maxBlobSizeBytes = maxBlobSizeBytes;
    }

    public int d() {
        return maxBlobSizeBytes;
    }

    public long e() {
        return b;
    }
}
