package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Character sets of the data the devices send.
 */
public final class Encodings {
    /** NMEA and device console output is 8-bit ASCII text. */
    public static final Charset deviceCharset = StandardCharsets.ISO_8859_1;

    private Encodings() {
    }
}
