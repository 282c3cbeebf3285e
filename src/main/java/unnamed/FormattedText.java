/*
 * An exception carrying format arguments, passed as a copy to its base class, whose error resource
 * id is always ResourceIds.formattedText.
 */
package unnamed;

import java.util.Arrays;

public final class FormattedText extends ProbeException {
    public final int layoutRes;

    public FormattedText(Object... formatArgs) {
        super(Arrays.copyOf(formatArgs, formatArgs.length));
        this.layoutRes = ResourceIds.formattedText;
    }

    @Override
    public int getErrorResId() {
        return this.layoutRes;
    }
}
