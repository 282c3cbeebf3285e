/*
 * Signals a bad sentence header; the message comes from the error_header string, with a copy of
 * the given format arguments.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid sentence header.
 */
public final class HeaderException extends ProbeException {

    public HeaderException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_header;
    }
}
