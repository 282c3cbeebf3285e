/*
 * Exposes a Drawable's alpha as an Integer Property: set passes the value straight to the
 * drawable, and get reads it back from the drawable, with one shared instance in ALPHA.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

import java.util.WeakHashMap;

/**
 * Property for getting and setting the alpha value of Drawables.
 *
 */
public class DrawableAlphaProperty extends Property<Drawable, Integer> {

    public final WeakHashMap<Drawable, Integer> alphaCache = new WeakHashMap<>();

    public static final Property<Drawable, Integer> ALPHA = new DrawableAlphaProperty();

    public DrawableAlphaProperty() {
        // Declares Integer as the value type and gives the property a label; the overridden set
        // and get do the actual work.
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public void set(Drawable object, Integer value) {
        // The Integer is unboxed here, so passing null throws a NullPointerException.
        object.setAlpha(value);
    }

    @Override
    public Integer get(Drawable object) {
            return object.getAlpha();
    }
}
