/*
 * Hashes text to a lowercase hexadecimal SHA-256 string. The text is encoded with the named
 * charset (UTF-8 by default) and digested, and each byte is then written as two hex digits.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Hex {
    public static String sha256(String text) {
        return sha256Charset(text, "UTF-8");
    }

    public static String sha256Charset(String text, String encoding) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes(encoding));
            byte[] hash = digest.digest();
            return toHex(hash);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Checked failures, such as an unknown charset name, are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns byte -1 into 255, so both table indexes are 15 rather than
            // negative.
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }
}
