package unnamed;

import android.graphics.Canvas;

/**
 * The offline map under a borehole plan. The plan is drawn in pixels of the plan's grid distance
 * (FieldGeoUtils.meterToPixel, y pointing south), around an origin whose GPS position is known, and
 * it is turned against map north by the field orientation.
 */
public class MapTilesLayer extends MapTileLayer {
    public final MapTileLoader loader;
    public GeoPosition origin;
    public float fieldOrientation;
    public float gridDistance = 1f;
    /** Edge length of one tile in metres. */
    public final float tileMeters = (float) (MapConstants.TILE_SIZE / TileCache.scaleForZoom(MapConstants.ZOOM));

    public MapTilesLayer(boolean visible, MapTileLoader loader) {
        this.loader = loader;
        this.visible = visible;
    }

    @Override
    public GeoPosition getRefPoint() {
        return origin;
    }

    @Override
    public boolean requestTiles() {
        return loader != null && loader.load();
    }

    public void setFieldOrientation(float fieldOrientation) {
        this.fieldOrientation = fieldOrientation;
    }

    public void setGridDistance(float gridDistance) {
        this.gridDistance = gridDistance;
    }

    public void setOrigin(GeoPosition origin) {
        this.origin = origin;
    }

    /** Loads the tiles around the centre of what is shown. */
    public void loadTiles(GeoPosition center) {
        setCenter(center);
    }

    @Override
    public void draw(Canvas canvas) {
        GeoPosition reference = origin;
        if (!visible || reference == null || tilePool[0] == null) {
            return;
        }
        float tilePixels = FieldGeoUtils.meterToPixel(tileMeters, gridDistance);
        synchronized (tilePool) {
            for (TileCache.Tile tile : tilePool) {
                if (tile == null || tile.bitmap.isRecycled()) {
                    continue;
                }
                // north-west corner of the tile in metres east and south of the origin
                ScreenPoint corner = tile.position.relativeTo(reference).scale(tileMeters);
                tileMatrix.setScale(tilePixels / tile.bitmap.getWidth(), tilePixels / tile.bitmap.getHeight());
                tileMatrix.postTranslate(FieldGeoUtils.meterToPixel(corner.getX(), gridDistance),
                        FieldGeoUtils.meterToPixel(corner.getY(), gridDistance));
                // map north is turned by the field orientation against the plan's y axis
                tileMatrix.postRotate(-fieldOrientation);
                canvas.drawBitmap(tile.bitmap, tileMatrix, null);
            }
        }
    }
}
