/*
 * Computes the 32-bit Murmur3 hash over a slice of a byte array. Bytes are mixed four at a time as
 * little-endian words, then the remaining bytes, then a finalizer that folds in the length.
 */
package app.util;

public class Murmur3Hash {

  /** Computes the 32-bit Murmur3 hash of a byte range. */
  public static int murmurHash32(byte[] data, int offset, int length, int seed) {
    int startIndex = offset;
    int index = offset;
    // The remainder counts the tail bytes that do not fill a word. For example, length 7 gives one
    // full word and a remainder of 3.
    int remainder = length & 3;

    int h1 = seed;
    int increment = 4;
    while (index < startIndex + (length & ~3)) {
      int k1 =
          (data[index] & 0xFF)
              | ((data[index + 1] & 0xFF) << 8)
              | ((data[index + 2] & 0xFF) << 16)
              | (data[index + 3] << 24);
      index += increment;

      k1 *= 0xcc9e2d51;
      k1 = (k1 << 15) | (k1 >>> 17);
      k1 *= 0x1b873593;

      h1 ^= k1;
      h1 = (h1 << 13) | (h1 >>> 19);
      h1 = (h1 * 5) + 0xe6546b64;
    }
    int k1 = 0;
    // The cases fall through deliberately, so a remainder of 3 combines all three tail bytes
    // before the single mixing step.
    switch (remainder) {
      case 3:
        k1 ^= (data[startIndex + (length & ~3) + 2] & 0xFF) << 16;
      case 2:
        k1 ^= (data[startIndex + (length & ~3) + 1] & 0xFF) << 8;
      case 1:
        k1 ^= (data[startIndex + (length & ~3)] & 0xFF);
        k1 *= 0xcc9e2d51;
        k1 = (k1 << 15) | (k1 >>> 17);
        k1 *= 0x1b873593;
        h1 ^= k1;
      default:

    }

    // Folding in the length makes inputs that differ only by trailing zero bytes hash differently.
    h1 ^= length;
    h1 ^= (h1 >>> 16);
    h1 *= 0x85ebca6b;
    h1 ^= (h1 >>> 13);
    h1 *= 0xc2b2ae35;
    h1 ^= (h1 >>> 16);
    return h1;
  }
}
