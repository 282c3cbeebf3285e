/*
 * Contract for turning strings into byte data and back in some charset, plus a check whether a
 * string can be encoded.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;

public interface CharsetCodec {
    String decode2(byte[] bytes) throws UnsupportedEncodingException, CharacterCodingException;

    ByteBuffer encode(String s) throws UnsupportedEncodingException;

    boolean canEncode(String toString);
}
