/*
 * Signals an invalid sentence; its message resource is error_sentence, filled with a copy of the
 * given format arguments.
 */
package unnamed;

import java.util.Arrays;

/**
 * A {@link ProbeException}: invalid sentence.
 */
public final class SentenceException extends ProbeException {

    public SentenceException(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return R.string.error_sentence;
    }
}
