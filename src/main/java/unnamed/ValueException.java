/*
 * An exception for an invalid value; its message resource is error_value, filled with a copy of
 * the given format arguments.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid value.
 */
public final class ValueException extends ProbeException {

    public ValueException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_value;
    }
}
