// Stand-in for ZXing's Aztec encoder token (package-private in the library): one segment of the encoded data, linked to the segment before it, that writes its own bits.
package app.codec;

import com.google.zxing.common.BitArray;

public abstract class Segment {
    public final Segment previous;

    public Segment(Segment previous) {
        this.previous = previous;
    }

    /** Appends this segment's bits for {@code data} to {@code bits}. */
    public abstract void encode(BitArray bits, byte[] data);
}
