/*
 * Writer that uses a quiet zone of 9 instead of the base 10.
 */
package barcode;

public abstract class Ean13Writer extends OneDimensionalWriter {

  @Override
  public int defaultMargin() {
    return 9;
  }
}
