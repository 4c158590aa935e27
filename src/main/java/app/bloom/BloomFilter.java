package app.bloom;

/**
 * A bloom filter of hotspot MAC addresses. An address matches when all hashCount probe bits are
 * set; the probes are made by the reader (double hashing over bitCount bits).
 */
public final class BloomFilter {
    public final int hashCount;
    public final long bitCount;
    public final byte[] bits;

    public BloomFilter(int hashCount, long bitCount, byte[] bits) {
        this.hashCount = hashCount;
        this.bitCount = bitCount;
        this.bits = bits;
    }

    public static BloomFilter from(BloomFilterData data) {
        return new BloomFilter(data.hashCount, data.bitCount, data.bits);
    }

    /** The int read as an unsigned 32-bit value. */
    public static long toUnsigned(int value) {
        return value & 0xFFFFFFFFL;
    }
}
