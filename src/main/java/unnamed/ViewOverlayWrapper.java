/*
 * Adapts a view's ViewOverlay to DrawableOverlay, so drawables can be added to or removed from the
 * layer drawn above that view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

public class ViewOverlayWrapper implements DrawableOverlay
{
    public final ViewOverlay overlay;
    
    public ViewOverlayWrapper(View view)
    {
        // The overlay is fetched once, at construction.
        overlay = view.getOverlay();
    }
    
    @Override
    public void addDrawable(Drawable drawable)
    {
        overlay.add(drawable);
    }
    
    @Override
    public void removeDrawable(Drawable drawable)
    {
        overlay.remove(drawable);
    }
}
