/*
 * Converts a String to UTF-8 bytes in two stages. The outer loop stores chars one per byte at
 * their own index until the ab1.i check sends a char to the general path. That path encodes the
 * rest with one- to four-byte sequences and turns an unpaired surrogate into '?'. Both stages fill
 * one buffer, which is trimmed with Arrays.copyOf.
 */
package unnamed;

import java.util.Arrays;

public final class Utf8Kt {
   public static final byte[] toUtf8Bytes(String text) {
      ab1.g(text, "<this>");
      // Four bytes per char is always enough: a single char yields at most three bytes, and a
      // surrogate pair yields four bytes for two chars.
      byte[] bytes = new byte[text.length() * 4];
      int length = text.length();
      if (length > 0) {
         int next = 0;

         do {
            int index = next++;
            char ch = text.charAt(index);
            if (ab1.i(ch, 128) >= 0) {
               // first non-ASCII char: encode the rest with multi-byte sequences
               int end = text.length();
               // The prefix before index is already written one byte per char, so output resumes
               // at the same index.
               int out = index;
               int pos = index;

               while (pos < end) {
                  char c = text.charAt(pos);
                  if (ab1.i(c, 128) < 0) {
                     bytes[out++] = (byte) c;
                     ++pos;

                     while (pos < end && ab1.i(text.charAt(pos), 128) < 0) {
                        bytes[out++] = (byte) text.charAt(pos);
                        ++pos;
                     }
                  } else if (ab1.i(c, 2048) < 0) {
                     // Two-byte form: for example, 233 gives 195 then 169.
                     bytes[out++] = (byte) (c >> 6 | 192);
                     bytes[out++] = (byte) (c & 63 | 128);
                     ++pos;
                  } else if (!('\ud800' <= c && c <= '\udfff')) {
                     bytes[out++] = (byte) (c >> 12 | 224);
                     bytes[out++] = (byte) (c >> 6 & 63 | 128);
                     bytes[out++] = (byte) (c & 63 | 128);
                     ++pos;
                  } else {
                     boolean validPair = false;
                     if (ab1.i(c, 56319) <= 0 && end > pos + 1) {
                        char low = text.charAt(pos + 1);
                        validPair = '\udc00' <= low && low <= '\udfff';
                     }

                     if (validPair) {
                        // Combines the pair into one code point; for example, 0xD83D with 0xDE00
                        // gives 128512, which is written as 240, 159, 152, 128.
                        int codePoint = (c << 10) + text.charAt(pos + 1) - 56613888;
                        bytes[out++] = (byte) (codePoint >> 18 | 240);
                        bytes[out++] = (byte) (codePoint >> 12 & 63 | 128);
                        bytes[out++] = (byte) (codePoint >> 6 & 63 | 128);
                        bytes[out++] = (byte) (codePoint & 63 | 128);
                        pos += 2;
                     } else {
                        // unpaired surrogate becomes '?'
                        bytes[out++] = 63;
                        ++pos;
                     }
                  }
               }

               byte[] result = Arrays.copyOf(bytes, out);
               ab1.f(result, "java.util.Arrays.copyOf(this, newSize)");
               return result;
            }

            bytes[index] = (byte) ch;
         } while (next < length);
      }

      // Reached only when every char took the one-byte path, so the byte length equals the char
      // count; an empty string gives an empty array.
      byte[] result = Arrays.copyOf(bytes, text.length());
      ab1.f(result, "java.util.Arrays.copyOf(this, newSize)");
      return result;
   }
}
