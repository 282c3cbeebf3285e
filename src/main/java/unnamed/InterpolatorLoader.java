package unnamed;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * use this to load interpolators
 *
 */
public class InterpolatorLoader {

    /**
     * Loads an interpolator.
     *
     * @param context App or activity context.
     * @param id      Interpolator resource id.
     * @return The animation interpolator.
     */
    public static Interpolator loadInterpolator(Context context, int id) {
        // A missing resource id throws Resources.NotFoundException.
        return AnimationUtils.loadInterpolator(context, id);
    }

}
