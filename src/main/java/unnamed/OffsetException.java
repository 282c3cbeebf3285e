/*
 * An IOException that also records the offset and source name of the failure.
 */
package unnamed;

import java.io.IOException;

public class OffsetException extends IOException {

    public long offset;
    public String source;

    public OffsetException(String message, long offset, String source) {
        super(message);
        this.offset = offset;
        this.source = source;
    }

}
