/*
 * Probe error using the error_missing_fields string resource; format arguments are passed on as a
 * copy of the caller's array.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: sentence lacks  fields.
 */
public final class FormattedMessage2 extends ProbeException {

    public FormattedMessage2(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_missing_fields;
    }
}
