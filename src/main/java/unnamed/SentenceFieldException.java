/*
 * Signals an invalid sentence field; its message resource is error_sentence_field, filled with a
 * copy of the given format arguments.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid sentence field.
 */
public final class SentenceFieldException extends ProbeException {

    public SentenceFieldException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_sentence_field;
    }
}
