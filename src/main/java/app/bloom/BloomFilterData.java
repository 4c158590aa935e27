package app.bloom;

import android.util.Base64;

import java.io.InvalidObjectException;
import java.nio.ByteBuffer;

/**
 * The bloom filter as the server sends it in the text of the "bf" element: Base64 of the hash count
 * (4 bytes, big-endian), the bit count (4 bytes, big-endian) and then the bit array, bit i at byte
 * i>>3, mask 1<<(i%8).
 */
public final class BloomFilterData {
    public final int hashCount;
    public final int bitCount;
    public final byte[] bits;

    public BloomFilterData(int hashCount, int bitCount, byte[] bits) {
        this.hashCount = hashCount;
        this.bitCount = bitCount;
        this.bits = bits;
    }

    public static BloomFilterData parse(String body) throws InvalidObjectException {
        byte[] raw;
        try {
            raw = Base64.decode(body == null ? "" : body.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new InvalidObjectException("bloom filter is not Base64");
        }
        if (raw.length < 8) {
            throw new InvalidObjectException("bloom filter header missing");
        }
        ByteBuffer buffer = ByteBuffer.wrap(raw);
        int hashCount = buffer.getInt();
        int bitCount = buffer.getInt();
        byte[] bits = new byte[raw.length - 8];
        buffer.get(bits);
        // Every probe must land inside the array, so the bits must cover bitCount.
        if (hashCount <= 0 || bitCount <= 0 || bits.length * 8L < bitCount) {
            throw new InvalidObjectException("bloom filter sizes do not match its bits");
        }
        return new BloomFilterData(hashCount, bitCount, bits);
    }
}
