/*
 * Holds one of three kinds of state in one object: the constructor picks the kind and records it
 * in mode, and every other method casts state to the array type of that kind, so calling a method
 * meant for another kind throws ClassCastException.
 */
package crypto;

import kotlin.collections.ArraysKt;

// Mode 0 holds a byte grid, mode 1 an RC4 keystream state and mode 2 an object buffer.
public class ArcFourState {
  public final int mode;
  /**
   * Grid mode keeps the width in indexI and the height in indexJ, keystream mode uses them as the
   * RC4 counters i and j starting at 0, and expand resets them for the object buffer.
   */
  public int indexI;
  public int indexJ;
  public Object state;

  public ArcFourState() {
    this.mode = 2;
    this.state = new Object[16];
  }

  public ArcFourState(int sizeI, int sizeJ) {
    this.mode = 0;
    this.indexI = sizeI;
    this.indexJ = sizeJ;
    this.state = new byte[sizeJ][sizeI];
  }

  public ArcFourState(byte[] key) {
    this.mode = 1;
    this.state = new byte[256];
    for (int i = 0; i < 256; i++) {
      ((byte[]) this.state)[i] = (byte) i;
    }
    int j = 0;
    int index = 0;
    for (int i = 0; i < 256; i++) {
      // Masking keeps j in 0..255 although key and state bytes are signed; the key repeats
      // cyclically, so an empty key fails on its first read.
      j = (j + key[index] + ((byte[]) state)[i]) & 0xff;
      byte b = ((byte[]) this.state)[i];
      ((byte[]) this.state)[i] = ((byte[]) this.state)[j];
      ((byte[]) this.state)[j] = b;
      index++;
      if (index >= key.length) {
        index = 0;
      }
    }
  }

  public int nextByte() {
    indexI = indexI + 1 & 0xff;

    final byte temp1 = ((byte[]) state)[indexI];
    indexJ = (indexJ + temp1) & 0xff;

    final byte temp2 = ((byte[]) state)[indexJ];
    ((byte[]) state)[indexJ] = (byte) (temp1 & 0xff);
    ((byte[]) state)[indexI] = (byte) (temp2 & 0xff);

    // The signed byte is widened to int, so the result lies in -128..127.
    return ((byte[]) state)[(temp1 + temp2) & 0xff];
  }

  public void xorBytes(byte[] src, int srcIndex, byte[] dest, int destIndex, int length) {
    synchronized (this) {
      // The lock keeps one call's keystream bytes consecutive when several threads share the
      // state.
      for (int i = srcIndex, j = srcIndex + length, k = destIndex; i < j; i++, k++) {
        dest[k] = (byte) ((src[i] ^ nextByte()) & 0xff);
      }
    }
  }

  // Doubles the capacity of the object buffer.
  public void expand() {
    final Object[] oldBuf = (Object[]) state;
    final int length = oldBuf.length;
    final Object[] newBuf = new Object[length << 1];
    // Unrolls the ring from indexI: with 16 slots and indexI 5, old slots 5..15 land at 0..10,
    // then old 0..4 land at 11..15.
    ArraysKt.copyInto(oldBuf, newBuf, 0, indexI, length);
    ArraysKt.copyInto(oldBuf, newBuf, length - indexI, 0, indexI);
    this.state = newBuf;
    this.indexI = 0;
    // Afterwards the elements run from 0 up to indexJ, which holds the old length.
    this.indexJ = length;
  }

  public byte getCell(int x, int y) {
    return ((byte[][]) this.state)[y][x];
  }

  public void setCell(int x, int y, int value) {
    ((byte[][]) this.state)[y][x] = (byte) value;
  }

  public void setFlag(int x, int y, boolean flag) {
    ((byte[][]) this.state)[y][x] = (byte) (flag ? 1 : 0);
  }

  @Override
  public String toString() {
    switch (mode) {
      case 0: {
        final StringBuilder sb = new StringBuilder((indexI * 2 * indexJ) + 2);
        for (int y = 0; y < indexJ; y++) {
          final byte[] arr = ((byte[][]) this.state)[y];
          for (int x = 0; x < indexI; x++) {
            // Only 0 and 1 print as digits after a space; any other value prints as two spaces.
            switch (arr[x]) {
              case 0:
                sb.append(" 0");
                break;
              case 1:
                sb.append(" 1");
                break;
              default:
                sb.append("  ");
            }
          }
          sb.append('\n');
        }
        return sb.toString();
      }
      default: {
        return super.toString();
      }
    }
  }
}
