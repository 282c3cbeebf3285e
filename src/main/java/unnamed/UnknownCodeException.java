/*
 * Probe error for an unknown device code; it passes a copy of its format arguments up and names
 * error_unknown_code.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: unknown device code.
 */
public final class UnknownCodeException extends ProbeException {

    public UnknownCodeException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_unknown_code;
    }
}
