/*
 * Turns a string into a one-row barcode bitmap. Subclasses supply the module pattern through
 * encodeContents and may change the quiet zone through defaultMargin. encode validates the input,
 * stretches the requested size to fit, and then paints each set module as a full-height bar.
 */
package barcode;

import com.google.zxing.WriterException;

import java.util.Map;

import grid.GridColumnCalculator;

public abstract class OneDimensionalWriter implements com.google.zxing.Writer {
  // Writes alternating runs of the given lengths into target, starting at pos; returns the total length written.
  public static int appendPattern(boolean[] target, int pos, int[] pattern, boolean startColor) {
    int bit;
    boolean color = startColor;
    int numAdded = 0;
    // Example: pattern {1,2} with startColor true writes true,false,false from pos and returns 3.
    for (int len : pattern) {
      for (int j = 0; j < len; j++) {
        bit = pos;
        pos += 1;
        target[bit] = color;
      }
      numAdded += len;
      color = !color;
    }
    return numAdded;
  }

  @Override
  public com.google.zxing.common.BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height, Map<com.google.zxing.EncodeHintType,?> hints)
      throws WriterException {
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    if (width < 0 || height < 0) {
      throw new IllegalArgumentException(
          "Negative size is not allowed. Input: " + width + 'x' + height);
    }

    int sidesMargin = defaultMargin();
    if (hints != null && hints.containsKey(com.google.zxing.EncodeHintType.MARGIN)) {
      // A MARGIN hint replaces the default; its text must parse as an int, otherwise parseInt
      // throws NumberFormatException.
      sidesMargin = Integer.parseInt(hints.get(com.google.zxing.EncodeHintType.MARGIN).toString());
    }

    boolean[] code = encodeContents(contents);
    int codeWidth = code.length + sidesMargin;
    // Width is raised to at least code plus margin, so each module gets a whole pixel or more.
    width = Math.max(width, codeWidth);
    height = Math.max(1, height);
    // Example: 95 modules with margin 10 gives codeWidth 105, and width 300 gives a module width
    // of 300 / 105 = 2.
    int barcodeWidth = width / codeWidth;

    // The result is used as the x coordinate of the first module.
    int barcodeHeightWidth = GridColumnCalculator.calculate(barcodeWidth, code.length, width, 2);
    com.google.zxing.common.BitMatrix output = new com.google.zxing.common.BitMatrix(width, height);
    // Each set module becomes a full-height bar barcodeWidth wide.
    for (int i = 0, x = barcodeHeightWidth; i < code.length; i++, x += barcodeWidth) {
      if (code[i]) {
        output.setRegion(x, 0, barcodeWidth, height);
      }
    }

    return output;
  }

  public int defaultMargin() {
    return 10;
  }

  public abstract boolean[] encodeContents(String contents);
}
