package unnamed;

import java.util.Arrays;

// Message whose text is a fixed string resource filled with format arguments
public final class FormattedMessage3 extends ProbeException {
    public final int errorCode = StringRes.formattedMessage3;

    public FormattedMessage3(Object... formatArgs) {
        // Copies the arguments so later writes to the caller's array do not change this message.
        super(Arrays.copyOf(formatArgs, formatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return errorCode;
    }
}
