/*
 * Encodes UPC-A by prepending '0' and passing the result to the library EAN-13 writer, with the
 * same size and hints. Any format other than UPC_A is rejected before encoding.
 */
package barcode;

import com.google.zxing.WriterException;

import java.util.Map;

public final class UpcAWriter implements com.google.zxing.Writer {

  public final com.google.zxing.oned.EAN13Writer ean13Writer = new com.google.zxing.oned.EAN13Writer();

  @Override
  public com.google.zxing.common.BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height)
      throws WriterException {
    // The four-argument form delegates with null hints, so the default margin applies.
    return encode(contents, format, width, height, null);
  }

  @Override
  public com.google.zxing.common.BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height, Map<com.google.zxing.EncodeHintType,?> hints)
      throws WriterException {
    // The format must be exactly UPC_A even though EAN_13 is what the inner writer gets.
    if (format != com.google.zxing.BarcodeFormat.UPC_A) {
      throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }
    // UPC-A is encoded as EAN-13 with a leading zero.
    return ean13Writer.encode('0' + contents, com.google.zxing.BarcodeFormat.EAN_13, width, height, hints);
  }
}
