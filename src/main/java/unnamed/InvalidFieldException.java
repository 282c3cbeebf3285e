/*
 * A probe error for an invalid field. Its format arguments are copied into a new array and passed
 * to ProbeException.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid field.
 */
public final class InvalidFieldException extends ProbeException {

    public InvalidFieldException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_invalid_field;
    }
}
