package unnamed

import android.graphics.Bitmap
import de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid

/**
 * Draws a computed reading grid into a bitmap, one pixel per grid cell, coloured by the colour
 * scale of the given range. The first grid row is the top one; cells without a value stay
 * transparent.
 */
object GridRenderer {
    fun render(data: ComputedReadingsGrid.Data, sensorType: SensorType, scale: Int): Bitmap? {
        val columns = data.numberOfColumns
        val rows = data.numberOfRows
        if (columns <= 0 || rows <= 0 || data.gridInOneDimensionCount < columns * rows) return null
        val colorScale = ColorScale(scale, sensorType == SensorType.MAGNETOMETER)
        val pixels = IntArray(columns * rows)
        for (row in 0 until rows) {
            for (column in 0 until columns) {
                val value = data.getGridInOneDimension(row * columns + column).toFloat()
                pixels[row * columns + column] = colorScale.colorFor(value)
            }
        }
        return Bitmap.createBitmap(pixels, columns, rows, Bitmap.Config.ARGB_8888)
    }
}
