/*
 * Holds a fixed pair of double bounds, start and end, with no check on their order.
 */
package app.sponsorship;

public class DoubleRange {
   public final double start;
   public final double end;

   public DoubleRange(double start, double end) {
      this.start = start;
      this.end = end;
   }
}
