/*
 * Reports an invalid field as a ProbeException whose error text is the error_field string
 * resource.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid field.
 */
public final class FieldException extends ProbeException {

    public FieldException(Object... formatArgs) {
        // Passes super a new array, so later writes to the caller's array do not reach this
        // exception.
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_field;
    }
}
