package unnamed;

import android.content.res.Resources;

/** Sizes of the target markers on the evaluation view, in pixels of this screen. */
public final class Dimensions {
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static final float LABEL_TEXT_SIZE = 14f * Resources.getSystem().getDisplayMetrics().scaledDensity;
    public static final float MARKER_RADIUS = 8f * DENSITY;
    public static final float STROKE_WIDTH = 2f * DENSITY;
    public static final float THICK_STROKE_WIDTH = 4f * DENSITY;
    public static final float RING_GAP = 4f * DENSITY;

    private Dimensions() {
    }
}
