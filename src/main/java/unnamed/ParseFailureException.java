package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: data could not be parsed.
 */
public final class ParseFailureException extends ProbeException {

    public ParseFailureException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_parse_failure;
    }
}
