/*
 * Map tile layer that draws cached tile bitmaps around a fixed reference position and requests
 * missing tiles through a supplied callback. The constructor works out, once, how many drawing
 * units a tile spans at the reference latitude. draw then places each tile at its offset from the
 * reference point multiplied by that size. Drawing holds the tilePool lock, so other code that
 * locks the same array cannot change it during the pass.
 */
package unnamed;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import android.graphics.Canvas;

public final class TileOverlay extends MapTileLayer {
   public final GeoPosition refPoint;
   public final Function0<Unit> downloadCallback;
   public final double zoomScale;
   public final float tileSize;
   public final float tileSizeWithOverlap;

   @Override
   public GeoPosition getRefPoint() {
      return this.refPoint;
   }

   public TileOverlay(GeoPosition refPoint, boolean visible, Function0<Unit> downloadCallback) {
      super();
      Intrinsics.checkNotNullParameter(refPoint, "refPoint");
      Intrinsics.checkNotNullParameter(downloadCallback, "mDownloadMapTiles");
      this.refPoint = refPoint;
      this.downloadCallback = downloadCallback;
      super.setVisible(visible);
      // Tile pixels per image unit: the map draws DP_16_SECOND_ALIAS units per metre, and a tile's metres shrink with cos(latitude).
      this.zoomScale = TileCache.scaleForZoom(MapConstants.ZOOM) / Math.cos(Math.toRadians(refPoint.getLatitude())) / FieldGeoUtils.DP_16_SECOND_ALIAS;
      // Fixed at construction, so a different reference latitude needs a new overlay.
      this.tileSize = (float)(MapConstants.TILE_SIZE / this.zoomScale);
      // Tiles are drawn 0.2% wider than their spacing, so horizontally adjacent tiles overlap
      // slightly. Height uses the exact size.
      this.tileSizeWithOverlap = this.tileSize * 1.002F;
   }

   @Override
   public boolean requestTiles() {
      // Always returns true once the callback has run.
      this.downloadCallback.invoke();
      return true;
   }

   public void draw(Canvas canvas) {
      if (this.visible) {
         TileCache.Tile[] pool = this.tilePool;
         // An empty first slot skips drawing entirely, even if later slots hold tiles.
         if (pool[0] != null) {
            Intrinsics.checkNotNullExpressionValue(pool, "tilePool");
            synchronized (pool) {
               TileCache.Tile[] tiles = this.tilePool;
               Intrinsics.checkNotNullExpressionValue(tiles, "tilePool");
               int count = tiles.length;

               for(int index = 0; index < count; ++index) {
                  TileCache.Tile tile = tiles[index];
                  // Skips empty slots and recycled bitmaps, since a recycled bitmap can no longer
                  // be drawn.
                  if (tile != null && !tile.bitmap.isRecycled()) {
                     ScreenPoint point = tile.position.relativeTo(this.getRefPoint()).scale(this.tileSize);
                     // Scales the bitmap to the tile size whatever its pixel dimensions, then
                     // moves it to the tile's offset from the reference point.
                     this.tileMatrix.setScale(this.tileSizeWithOverlap / tile.bitmap.getWidth(), this.tileSize / tile.bitmap.getHeight());
                     this.tileMatrix.postTranslate(point.getX(), point.getY());
                     // With a null canvas the loop still runs but draws nothing.
                     if (canvas != null) {
                        canvas.drawBitmap(tile.bitmap, this.tileMatrix, null);
                     }
                  }
               }

               Unit unit = Unit.INSTANCE;
            }
         }
      }
   }
}
