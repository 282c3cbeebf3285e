/*
 * Probe error using the error_format string resource; format arguments are passed on as a copied
 * array.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid format.
 */
public final class FormatException extends ProbeException {

    public FormatException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_format;
    }
}
