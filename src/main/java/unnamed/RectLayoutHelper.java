/*
 * Sets a view's bounds directly with setLeftTopRightBottom as long as that method exists.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class RectLayoutHelper extends ViewBoundsHelper
{
    public static boolean useNativeLayout = true;
    
    @SuppressLint("NewApi")
    @Override
    public void setViewBounds(View view, int left, int top, int right, int bottom)
    {
        if (useNativeLayout) {
            try {
                view.setLeftTopRightBottom(left, top, right, bottom);
            } catch (NoSuchMethodError err) {
                // The flag is static, so after one NoSuchMethodError every later call in the
                // process does nothing.
                useNativeLayout = false;
            }
        }
    }
}
