package unnamed;

import java.util.zip.ZipException;

/**
 * Indicates that the 4 GByte size limit of the ZIP specification is exceeded.
 */
public class ZipSizeException extends ZipException {

    public ZipSizeException(String message) {
        super(message);
    }

    /**
     * Builds the message from the entry name, e.g. "a.bin's size exceeds the limit of 4GByte."
     */
    public static String sizeExceededMessage(ZipArchiveEntry e) {
        return e.getName() + "'s size exceeds the limit of 4GByte.";
    }
}
