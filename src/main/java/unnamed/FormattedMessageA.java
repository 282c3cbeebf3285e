/*
 * Probe exception that passes a copy of its format arguments to ProbeException and reports one
 * fixed string resource id as its error resource.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;

public final class FormattedMessageA extends ProbeException {
    public final int titleResId;

    public FormattedMessageA(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        this.titleResId = StringRes.resourceId2131821607;
    }

    @Override
    public int getErrorResId() {
        return this.titleResId;
    }
}
