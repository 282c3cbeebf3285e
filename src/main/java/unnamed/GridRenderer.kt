package unnamed

import android.graphics.Bitmap
import de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid
import kotlin.math.roundToInt

/**
 * Draws a computed reading grid into a bitmap, one pixel per grid cell, coloured by the colour
 * scale of the given range. The first grid row is the top one; cells without a value stay
 * transparent. The grid lies FieldMargin.marginPx inside the bitmap's edges, where the view
 * places the grid's corner.
 */
object GridRenderer {
    fun render(data: ComputedReadingsGrid.Data, sensorType: SensorType, scale: Int): Bitmap? {
        val columns = data.numberOfColumns
        val rows = data.numberOfRows
        if (columns <= 0 || rows <= 0 || data.gridInOneDimensionCount < columns * rows) return null
        val colorScale = ColorScale(scale, sensorType == SensorType.MAGNETOMETER)
        val margin = FieldMargin.marginPx.roundToInt()
        val width = columns + 2 * margin
        val pixels = IntArray(width * (rows + 2 * margin))
        for (row in 0 until rows) {
            for (column in 0 until columns) {
                val value = data.getGridInOneDimension(row * columns + column).toFloat()
                pixels[(row + margin) * width + column + margin] = colorScale.colorFor(value)
            }
        }
        return Bitmap.createBitmap(pixels, width, rows + 2 * margin, Bitmap.Config.ARGB_8888)
    }
}
