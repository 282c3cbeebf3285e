/*
 * Builds a platform AdaptiveIconDrawable from a background and a foreground drawable through a
 * stateless static factory method.
 */
package unnamed;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;

public final class AdaptiveIconHelper {
    public AdaptiveIconHelper() {
    }

    public static AdaptiveIconDrawable create(Drawable backgroundDrawable, Drawable foregroundDrawable) {
        return new AdaptiveIconDrawable(backgroundDrawable, foregroundDrawable);
    }
}
