/*
 * Probe error for an unknown unit; it passes a copy of its format arguments up and names string
 * error_unit_parse.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: unknown unit.
 */
public final class UnitParseException extends ProbeException {

    public UnitParseException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_unit_parse;
    }
}
