/*
 * An exception for invalid data; its message resource is error_validation, filled with a copy of
 * the given format arguments.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid data.
 */
public final class ValidationException extends ProbeException {

    public ValidationException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_validation;
    }
}
