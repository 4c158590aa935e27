/*
 * Builds exponent and logarithm tables for a binary Galois field of the given size from a
 * primitive polynomial, and multiplies elements through those tables. The constants fix the
 * polynomial, the size and the generator base for common field sizes.
 */
package app.galois;

import strings.StringBuilders;

public final class GaloisField {
    public static final GaloisField GF4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField GF1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField GF64 = new GaloisField(67, 64, 1);
    public static final GaloisField GF16 = new GaloisField(19, 16, 1);
    public static final GaloisField GF256Base0 = new GaloisField(285, 256, 0);
    public static final GaloisField GF256Base1 = new GaloisField(301, 256, 1);
    // exponent table: expTable[i] = alpha^i
    public final int[] expTable;
    // logarithm table, the inverse of expTable
    public final int[] logTable;
    public final GaloisPolynomial zero;
    public final int primitive;
    public final int size;
    public final int generatorBase;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // The loop repeatedly doubles x and reduces it by the polynomial once it reaches size. For
        // GF16 (19), x runs 1, 2, 4, 8, then 16 becomes (16 ^ 19) & 15 = 3, so expTable[4] is 3.
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Exponents cycle with period size - 1, so expTable[size - 1] repeats 1. Stopping before
        // it keeps logTable[1] at 0. Index 0 has no logarithm and stays 0.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
        // the unit polynomial is built but not kept
        new GaloisPolynomial(this, new int[]{1});
    }

    // Multiplies two field elements through the log and exponent tables.
    public int multiply(int left, int right) {
        // Zero has no logarithm, so a zero operand returns 0 directly.
        if (left != 0 && right != 0) {
            int[] exp = this.expTable;
            int[] log = this.logTable;
            // Adding logarithms multiplies the elements, and the modulo folds the sum back into
            // the cycle. For example, in GF16, 2 times 8 gives log 1 + log 3 = 4, and expTable[4]
            // is 3.
            return exp[((log[left] + log[right]) % (this.size - 1))];
        }
        return 0;
    }

    @Override
    public final String toString() {
        // The polynomial is printed in hex, for example 13 for GF16.
        StringBuilder sb = new StringBuilder("GF(0x");
        sb.append(Integer.toHexString(this.primitive));
        sb.append(',');
        return StringBuilders.appendAndBuild(sb, this.size, ")");
    }
}
