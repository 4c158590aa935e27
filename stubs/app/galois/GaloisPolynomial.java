// Stand-in for ZXing's polynomial over a Galois field (package-private in the library): the field and its coefficients, highest degree first.
package app.galois;

public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        // leading zero coefficients don't change the polynomial; a zero polynomial keeps one 0
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        this.coefficients = java.util.Arrays.copyOfRange(coefficients, first, coefficients.length);
    }
}
