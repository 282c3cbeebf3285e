/*
 * A ProbeException for a checksum mismatch: it passes a copy of its format arguments to the base
 * class and reports the error_checksum message.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: checksum mismatch.
 */
public final class ChecksumException extends ProbeException {

    public ChecksumException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_checksum;
    }
}
