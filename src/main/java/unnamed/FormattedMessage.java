/*
 * A ProbeException that carries a copy of the given parameters and always reports the same
 * message-format resource id.
 */
package unnamed;

import java.util.Arrays;

public final class FormattedMessage extends ProbeException {
    public final int messageId = ResourceIds7.string_java_messageFormat;

    public FormattedMessage(Object... params) {
        super(Arrays.copyOf(params, params.length));
    }

    @Override
    public int getErrorResId() {
        return messageId;
    }
}
