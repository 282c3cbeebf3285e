/*
 * IOException subtype that adds nothing but its message constructor.
 */
package unnamed;

import java.io.IOException;

public class FileIOException extends IOException {
    public FileIOException(String s) {
        super(s);
    }
}
