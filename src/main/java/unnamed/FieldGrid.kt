package unnamed

import android.graphics.PointF
import android.graphics.RectF

/**
 * A computed reading grid as the evaluation view lays it out: the field contour relative to its
 * first point, the contour and image bounds in metres, the pixels per metre, the field orientation
 * in degrees and the field origin in view pixels.
 */
class FieldGrid(
    val contour: FloatArray,
    val contourBounds: RectF,
    val viewBounds: RectF,
    val pixelScale: Float,
    val orientation: Float,
    val origin: PointF
)
