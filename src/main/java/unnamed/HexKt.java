/*
 * Holds hex-digit helpers and a UTF-8 walker that converts a code point position into a Java char
 * position. codePointIndexOf decodes one code point per step, counting one char for code points
 * below U+10000 and two for the rest. It stops early at the requested position, at bad encoding or
 * at disallowed control characters. byteIndexToCharIndex and hexValue only forward to
 * codePointIndexOf and hexDigitToInt.
 */
package unnamed;

public final class HexKt {
   public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /**
    * Walks the UTF-8 bytes and returns the number of chars before the code point at the given index,
    * or -1 if the bytes are malformed or contain control characters other than line breaks.
    */
   public static final int codePointIndexOf(byte[] bytes, int fromIndex) {
      int length = bytes.length;
      int index = 0;
      int charCount = 0;
      int codePointCount = 0;

      while (index < length) {
         byte b = bytes[index];
         // Non-negative bytes are single-byte ASCII code points.
         if (b >= 0) {
            int nextCount = codePointCount + 1;
            if (codePointCount == fromIndex) {
               return charCount;
            }

            if (b != 10 && b != 13 && (b >= 0 && b <= 31 || 127 <= b && b <= 159) || b == 65533) {
               return -1;
            }

            charCount += b < 65536 ? 1 : 2;
            index++;

            // Fast path over a run of single-byte code points
            while (true) {
               codePointCount = nextCount;
               if (index >= length) {
                  break;
               }

               byte next = bytes[index];
               if (next < 0) {
                  break;
               }

               index++;
               nextCount = codePointCount + 1;
               if (codePointCount == fromIndex) {
                  return charCount;
               }

               if (next != 10 && next != 13 && (next >= 0 && next <= 31 || 127 <= next && next <= 159)
                     || next == 65533) {
                  return -1;
               }

               charCount += next < 65536 ? 1 : 2;
            }
            continue;
         }

         int nextCount;
         // An arithmetic shift of the signed lead byte sorts its form: 110xxxxx gives -2 after >>
         // 5, 1110xxxx gives -2 after >> 4, and 11110xxx gives -2 after >> 3. Anything else, such
         // as a stray continuation byte, ends the walk.
         if (b >> 5 == -2) {
            int lastIndex = index + 1;
            // A sequence cut off by the end of the array ends the walk. It yields charCount only
            // if the walk was already at fromIndex, otherwise -1. Every other decoding failure
            // below follows the same rule.
            if (length <= lastIndex) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            byte b1 = bytes[lastIndex];
            if ((b1 & 0xc0) != 128) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            // XOR with the constant clears the marker bits of both bytes, including their sign
            // extension, leaving only the code point bits. For "aé" (61 C3 A9) with fromIndex 1,
            // this yields 233 at code point 1, so the method returns 1.
            int codePoint = b1 ^ 0xf80 ^ b << 6;
            // A two-byte form of a value below 128 is overlong and is rejected.
            if (codePoint < 128) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            nextCount = codePointCount + 1;
            if (codePointCount == fromIndex) {
               return charCount;
            }

            if (codePoint != 10 && codePoint != 13
                  && (codePoint >= 0 && codePoint <= 31 || 127 <= codePoint && codePoint <= 159)
                  || codePoint == 65533) {
               return -1;
            }

            charCount += codePoint < 65536 ? 1 : 2;
            index += 2;
         } else if (b >> 4 == -2) {
            int lastIndex = index + 2;
            if (length <= lastIndex) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            byte b1 = bytes[index + 1];
            if ((b1 & 0xc0) != 128) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            byte b2 = bytes[lastIndex];
            if ((b2 & 0xc0) != 128) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            int codePoint = b2 ^ 0xfffe1f80 ^ b1 << 6 ^ b << 12;
            if (codePoint < 2048) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            // Surrogate code points, 0xD800 to 0xDFFF, are not valid in UTF-8.
            if (55296 <= codePoint && codePoint <= 57343) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            nextCount = codePointCount + 1;
            if (codePointCount == fromIndex) {
               return charCount;
            }

            if (codePoint != 10 && codePoint != 13
                  && (codePoint >= 0 && codePoint <= 31 || 127 <= codePoint && codePoint <= 159)
                  || codePoint == 65533) {
               return -1;
            }

            charCount += codePoint < 65536 ? 1 : 2;
            index += 3;
         } else {
            if (b >> 3 != -2) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            int lastIndex = index + 3;
            if (length <= lastIndex) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            byte b1 = bytes[index + 1];
            if ((b1 & 0xc0) != 128) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            byte b2 = bytes[index + 2];
            if ((b2 & 0xc0) != 128) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            byte b3 = bytes[lastIndex];
            if ((b3 & 0xc0) != 128) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            int codePoint = b3 ^ 0x381f80 ^ b2 << 6 ^ b1 << 12 ^ b << 18;
            // Values above U+10FFFF or below U+10000 (overlong) are rejected. Accepted four-byte
            // code points count as two chars, a surrogate pair.
            if (codePoint > 1114111) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            if (55296 <= codePoint && codePoint <= 57343) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            if (codePoint < 65536) {
               return codePointCount == fromIndex ? charCount : -1;
            }

            nextCount = codePointCount + 1;
            if (codePointCount == fromIndex) {
               return charCount;
            }

            if (codePoint != 10 && codePoint != 13
                  && (codePoint >= 0 && codePoint <= 31 || 127 <= codePoint && codePoint <= 159)
                  || codePoint == 65533) {
               return -1;
            }

            charCount += codePoint < 65536 ? 1 : 2;
            index += 4;
         }
         codePointCount = nextCount;
      }

      // A fromIndex at or past the number of code points gives the total char count. A negative
      // fromIndex never matches either.
      return charCount;
   }

   public static final void writeTo(ByteSource source, ByteSink buffer, int offset, int length) {
      // Copies length bytes of the source data, starting at offset, into the sink.
      buffer.write(source.getData(), offset, length);
   }

   public static final int byteIndexToCharIndex(byte[] bytes, int byteCount) {
      // Passes byteCount unchanged as the code point position.
      return codePointIndexOf(bytes, byteCount);
   }

   public static final int hexValue(char digit) {
      return hexDigitToInt(digit);
   }

   public static final int hexDigitToInt(char digit) {
      // Accepts 0 to 9, a to f and A to F. For example, 'B' gives 66 - 65 + 10 = 11. Any other
      // char throws IllegalArgumentException.
      if (('0' <= digit ? digit <= '9' : false)) {
         return digit - 48;
      } else if ('a' <= digit ? digit <= 'f' : false) {
         return digit - 97 + 10;
      } else if ('A' <= digit ? digit <= 'F' : false) {
         return digit - 65 + 10;
      } else {
         throw new IllegalArgumentException("Unexpected hex digit: " + digit);
      }
   }

   public static final char[] getHexDigits() {
      // Returns the shared array itself, so a caller writing to it changes HEX_DIGITS for every
      // user.
      return HEX_DIGITS;
   }
}
