package adtracking;

import android.graphics.Rect;

import java.util.Comparator;

/**
 * Orders {@link Rect}s by their top edge coordinate.
 */
public final class RectTopComparator implements Comparator {

  /**
   * @param a the first Rect to compare
   * @param b the second Rect to compare
   * @return 0 if the tops are equal, < 0 if rect a is higher, > 0 if rect b is higher
   */
  @Override
  public int compare(Object a, Object b) {
    Rect rectA = (Rect) a;
    Rect rectB = (Rect) b;
    // Compares explicitly instead of subtracting, which avoids int overflow. Passing anything
    // other than a Rect throws ClassCastException.
    return rectA.top < rectB.top ? -1 : (rectA.top == rectB.top ? 0 : 1);
  }

}
