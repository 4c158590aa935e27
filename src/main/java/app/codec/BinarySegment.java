package app.codec;

import com.google.zxing.common.BitArray;

public final class BinarySegment extends Segment {

    public final int mode;

    public final short offset;

    public final short length;

    public BinarySegment(final Segment previousSegment, final int offset, final int length, final int mode) {
        super(previousSegment);
        this.mode = mode;
        // Offset and length are stored as shorts, so values outside -32768..32767 wrap on these
        // casts.
        this.offset = (short) offset;
        this.length = (short) length;
    }

    /**
     * Writes the segment to {@code bits}: mode 0 writes the bytes of {@code data} starting at the offset, each run
     * preceded by its length prefix; any other mode writes the offset as a raw value of {@code length} bits.
     */
    @Override
    public void encode(final BitArray bits, final byte[] data) {
        switch (mode) {
            case 0:
                for (int i = 0; i < length; i++) {
                    // A length up to 62 gets a 5-bit count of at most 31 at byte 0. Past 31 bytes
                    // it gets a second header at byte 31. For example, length 40 writes 31, 31,
                    // bytes 0-30, then 31, 9, bytes 31-39. A length over 62 gets one header
                    // carrying length - 31 in 16 bits.
                    if (i == 0 || i == 31 && length <= 62) {
                        bits.appendBits(31, 5);

                        if (length > 62) {
                            bits.appendBits(length - 31, 16);
                        } else if (i == 0) {
                            bits.appendBits(Math.min(length, 31), 5);
                        } else {
                            bits.appendBits(length - 31, 5);
                        }
                    }
                    bits.appendBits(data[offset + i], 8);
                }
                break;
            default:
                bits.appendBits(offset, length);
                break;
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 0:
                return '<' + String.valueOf(offset) + "::" + (offset + length - 1) + '>';
            default:
                final int v = 1 << length;
                // Setting bit `length` keeps the leading zeros, and substring(1) drops that bit
                // again. For example, length 3 and offset 5 give "1101", shown as "101".
                final String bits = Integer.toBinaryString(offset & (v - 1) | v | 1 << length);
                return '<' + bits.substring(1) + '>';
        }
    }
}
