package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import java.io.File

/**
 * Loads the stored tile bitmaps of a field that lie in a visible rectangle of field pixels. Tiles are
 * 256 pixels wide with their corners on multiples of 256, as [RouteRenderer.getTile] lays them out.
 */
object TilesWithRectLoader {
    const val TILE_SIZE = 256

    /** The loaded tiles with their bitmaps, and the rectangle the loaded tiles cover (null for none). */
    class Result(val tileMap: Map<MediaRecord, Bitmap>, val bounds: Rect?)

    @JvmStatic
    fun load(fieldId: Long, visibleRect: Rect, sensorType: SensorType, tileType: RenderLayer, tileDao: TileStore): Result {
        val tiles = HashMap<MediaRecord, Bitmap>()
        var bounds: Rect? = null
        val minY = Math.min(visibleRect.top, visibleRect.bottom)
        val maxY = Math.max(visibleRect.top, visibleRect.bottom)
        var x = Math.floorDiv(visibleRect.left, TILE_SIZE) * TILE_SIZE
        while (x <= visibleRect.right) {
            var y = Math.floorDiv(minY, TILE_SIZE) * TILE_SIZE
            while (y <= maxY) {
                val tile = tileDao.findTile(fieldId, x, y)
                if (tile != null) {
                    val file = File(tile.buildFileName(sensorType, tileType))
                    if (!file.exists()) {
                        // a tile that a detached renderer (a project's import) only linked is drawn from the field's stored lines
                        RouteRenderer.getInstance().renderTile(tile, Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888),
                            Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888), fieldId, sensorType)
                    }
                    val bitmap = if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else null
                    if (bitmap != null) {
                        tiles[tile] = bitmap
                        val rect = Rect(x, y, x + TILE_SIZE, y + TILE_SIZE)
                        if (bounds == null) bounds = rect else bounds.union(rect)
                    }
                }
                y += TILE_SIZE
            }
            x += TILE_SIZE
        }
        return Result(tiles, bounds)
    }
}
