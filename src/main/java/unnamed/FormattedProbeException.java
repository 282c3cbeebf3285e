/*
 * Probe exception that reports MessageResources.formattedProbeError as its error resource id and
 * hands a copy of its format arguments to the superclass.
 */
package unnamed;

import java.util.Arrays;

public final class FormattedProbeException extends ProbeException {
    public final int messageType = MessageResources.formattedProbeError;

    public FormattedProbeException(Object... initFormatArgs) {
        super(Arrays.copyOf(initFormatArgs, initFormatArgs.length));
    }

    @Override
    public int getErrorResId() {
        return this.messageType;
    }
}
