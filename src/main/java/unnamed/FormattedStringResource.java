package unnamed;

import java.util.Arrays;

/**
 * A [ProbeException] corresponding to a formatted string resource with arguments.
 */
public final class FormattedStringResource extends ProbeException {

    public final int resId = R.string.formatted_string_resource_exception;

    public FormattedStringResource(Object... formatArgs) {
        // Copies the arguments so later changes to the caller's array don't alter the stored ones.
        // A null array throws.
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return resId;
    }
}
