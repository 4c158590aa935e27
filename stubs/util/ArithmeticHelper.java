// Stand-in for the measurement SDK's arithmetic helper (renamed).
package util;

public final class ArithmeticHelper {
    private ArithmeticHelper() {
    }

    /** value * multiplier / divisor + addend, the growth step of an array-backed list. */
    public static int mulDivAdd(int value, int multiplier, int divisor, int addend) {
        return value * multiplier / divisor + addend;
    }
}
