/*
 * Immutable pair of two DoubleRange values, first and second, both set once at construction.
 */
package pairs;

import app.sponsorship.DoubleRange;

public class ResultPair {
    public final DoubleRange
            first, second;

    public ResultPair(DoubleRange first, DoubleRange second) {
        this.first = first;
        this.second = second;
    }
}
