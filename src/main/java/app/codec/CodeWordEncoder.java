package app.codec;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;

/**
 * Static helpers for drawing the bullseye pattern, adding error correction words and stuffing bits into code words.
 */
public final class CodeWordEncoder {

    /**
     * Code word sizes in bits.
     */
    public static final int[] bitCounts = new int[]{
            4, 6, 6, 8, 8, 8, 8, 8, 8, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 12, 12, 12, 12, 12, 12, 12,
            12, 12, 12
    };

    /**
     * Sets the bullseye rings and the orientation marks in the matrix.
     */
    public static void setPattern(final BitMatrix m, final int x, final int y) {
        // every second square ring around the center
        for (int j = 0; j < y; j += 2) {
            // The center is (x, x), and y only bounds the rings. j = 0 sets the center cell, then
            // squares of radius 2, 4 and so on up to below y are drawn.
            for (int i = x - j; i <= x + j; i++) {
                m.set(i, x - j);
                m.set(i, x + j);
                m.set(x - j, i);
                m.set(x + j, i);
            }
        }
        // orientation marks at the corners of the outer ring
        m.set(x - y, x - y);
        m.set(x - y + 1, x - y);
        m.set(x - y, x - y + 1);
        m.set(x + y, x - y);
        m.set(x + y, x - y + 1);
        m.set(x + y, x + y - 1);
    }

    /**
     * Splits {@code input} into words of {@code codeValue} bits, adds error correction words up to
     * {@code finalLength} bits and returns them, preceded by zero bits for the remainder.
     */
    public static BitArray encodeWithParity(final BitArray input, final int finalLength, final int codeValue) {
        // Trailing bits short of a full word are ignored, so 62 bits at size 6 give 10 words. The
        // input must not hold more words than finalLength / codeValue, or data overflows.
        final int length = input.getSize() / codeValue;
        final GenericGF field;

        switch (codeValue) {
            case 4:
                field = GenericGF.AZTEC_PARAM;
                break;
            case 6:
                field = GenericGF.AZTEC_DATA_6;
                break;
            case 8:
                field = GenericGF.AZTEC_DATA_8;
                break;
            case 10:
                field = GenericGF.AZTEC_DATA_10;
                break;
            case 12:
                field = GenericGF.AZTEC_DATA_12;
                break;
            default:
                // Only 4, 6, 8, 10 and 12 are accepted, which are exactly the sizes listed in
                // bitCounts.
                throw new IllegalArgumentException("Unsupported word size " + codeValue);
        }
        final ReedSolomonEncoder encoder = new ReedSolomonEncoder(field);

        final int dataBits = finalLength / codeValue;
        final int[] data = new int[dataBits];
        final int l = input.getSize() / codeValue;
        for (int i = 0; i < l; i++) {
            int value = 0;
            for (int j = 0; j < codeValue; j++) {
                // The first bit of each word is its most significant.
                value |= input.get(i * codeValue + j) ? 1 << codeValue - j - 1 : 0;
            }
            data[i] = value;
        }
        // The second argument counts the words after the input's. For example, finalLength 100 at
        // size 6 holds 16 words, and a 60-bit input leaves 6.
        encoder.encode(data, dataBits - length);

        final BitArray bits = new BitArray();
        // Leading zero bits make the result exactly finalLength long: 100 bits at size 6 are 4
        // zeros plus 16 words.
        final int zeroBits = finalLength % codeValue;
        bits.appendBits(0, zeroBits);
        for (final int aData : data) {
            bits.appendBits(aData, codeValue);
        }
        return bits;

    }

    /**
     * Splits {@code input} into words of {@code bits} bits, padding the last one with ones. A word whose upper bits
     * are all ones or all zeroes gets the opposite lowest bit, and the next word starts one bit earlier.
     */
    public static BitArray stuffBits(final BitArray input, final int bits) {
        final BitArray output = new BitArray();

        final int numInputBits = input.getSize();
        // This masks every bit but the lowest, e.g. 111110 for 6 bits. bits must be at least 2:
        // with 1 the mask is 0, every word takes a decrement branch, and i never advances.
        final int allOnes = (1 << bits) - 2;
        for (int i = 0; i < numInputBits; i += bits) {
            int word = 0;
            for (int j = 0; j < bits; j++) {
                // Positions past the end of the input read as ones, which pads the last word.
                if (i + j >= numInputBits || input.get(i + j)) {
                    word |= 1 << bits - 1 - j;
                }
            }
            final int masked = word & allOnes;
            if (masked == allOnes) {
                output.appendBits(masked, bits);
                // The output's lowest bit is forced to 0 rather than taken from the input. The
                // decrement makes the next word start with that input bit, at i + bits - 1.
                i--;
            } else if (masked == 0) {
                // This follows the same rule with the lowest bit forced to 1.
                output.appendBits(word | 1, bits);
                i--;
            } else {
                output.appendBits(word, bits);
            }
        }
        return output;
    }
}
