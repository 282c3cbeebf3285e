/*
 * Probe exception that copies its format arguments into ProbeException and reports a single fixed
 * string resource id through getErrorResId.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;

public final class FormattedMessageB extends ProbeException {
    public final int titleResId;

    public FormattedMessageB(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        this.titleResId = StringRes.resourceId2131821598;
    }

    @Override
    public int getErrorResId() {
        return this.titleResId;
    }
}
