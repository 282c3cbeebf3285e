/*
 * Probe error for an invalid unit, passing a copy of its arguments up and naming string
 * error_unit.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid unit.
 */
public final class UnitException extends ProbeException {

    public UnitException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_unit;
    }
}
