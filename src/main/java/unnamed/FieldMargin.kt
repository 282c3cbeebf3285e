package unnamed

import android.content.res.Resources

/** The margin, in pixels, around the evaluation image, where the axis ticks are drawn. */
object FieldMargin {
    val marginPx: Float
        get() = 16f * Resources.getSystem().displayMetrics.density
}
