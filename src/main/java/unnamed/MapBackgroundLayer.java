/*
 * Draws the offline map tiles held in MapTileLayer's pool under a field view. Each tile's corner
 * is taken relative to the reference point and placed in source units through refPointPx and
 * pixelScale. It is then passed through the coordinate converter when one is set, and the bitmap
 * is stretched over the span between its two converted corners. The reference point is either
 * given or taken from the first centre set, and nothing is drawn until then. Missing tiles are
 * fetched by calling loadMapData.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.concurrent.Callable;

/**
 * The offline map under a field view. Tiles are placed in source units: refPointPx is where the
 * reference point lies, pixelScale the source units per metre (x east, y south). A coordinate
 * converter, when set, maps source units to view pixels.
 */
public class MapBackgroundLayer extends MapTileLayer {

    /**
     * Null until given or until the first setCenter; isEnabled stays false while it is null.
     */
    public GeoPosition refPoint;
    public final GeoPosition geoTransform;
    public final PointF refPointPx;
    public final Callable<?> loadMapData;
    public final float pixelScale;
    public float scale = 1f;
    /**
     * Applied to both corners of each tile in toView; when null, source units are drawn as view
     * pixels.
     */
    public Function<PointF, PointF> coordinateConverter;

    public MapBackgroundLayer(GeoPosition refPoint, GeoPosition geoTransform, PointF refPointPx, Callable<?> loadMapData, float pixelScale) {
        this.refPoint = refPoint;
        this.geoTransform = geoTransform;
        // A null refPointPx falls back to the origin, so toView never reads a null point.
        this.refPointPx = refPointPx != null ? refPointPx : new PointF();
        this.loadMapData = loadMapData;
        this.pixelScale = pixelScale;
    }

    /** The layer of a chart view, whose world units are metres around the first centre it gets. */
    public MapBackgroundLayer(ChartView view, boolean visible) {
        this(null, null, new PointF(), null, 1f);
        this.visible = visible;
    }

    @Override
    public GeoPosition getRefPoint() {
        return refPoint;
    }

    @Override
    public boolean requestTiles() {
        // Without a loader no fetch is possible. Returning false, here or after an exception,
        // leaves tilesRequested false, so the next setCenter with a missing tile asks again; true
        // stops further requests until the layer is switched on again.
        if (loadMapData == null) {
            return false;
        }
        try {
            loadMapData.call();
            return true;
        } catch (Exception e) {
            Logger2.e(e, "Map tiles could not be requested");
            return false;
        }
    }

    @Override
    public void setCenter(GeoPosition position) {
        // Fixed by the first centre only; later centres refill the pool but do not move the point
        // tiles are measured from.
        if (refPoint == null) {
            refPoint = position;
        }
        super.setCenter(position);
    }

    public boolean isEnabled() {
        return visible && refPoint != null;
    }

    public void setTilesVisible(boolean visible) {
        setVisible(visible);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setCoordinateConverter(Function<PointF, PointF> converter) {
        this.coordinateConverter = converter;
    }

    @Override
    public void draw(Canvas canvas) {
        // An empty first slot means an empty pool, since setCenter packs loaded tiles to the
        // front.
        if (!isEnabled() || canvas == null || tilePool[0] == null) {
            return;
        }
        float metresPerTile = (float) (MapConstants.TILE_SIZE / TileCache.scaleForZoom(MapConstants.ZOOM));
        Matrix matrix = new Matrix();
        synchronized (tilePool) {
            for (TileCache.Tile tile : tilePool) {
                if (tile == null || tile.bitmap.isRecycled()) {
                    continue;
                }
                ScreenPoint corner = tile.position.relativeTo(refPoint).scale(metresPerTile);
                PointF topLeft = toView(corner.getX(), corner.getY());
                PointF bottomRight = toView(corner.getX() + metresPerTile, corner.getY() + metresPerTile);
                // The bitmap is scaled to cover the converted corners: with pixelScale 2, a tile
                // side of 100 and a 512 px bitmap, the span is 200 source units, so the scale is
                // 200/512, about 0.39, when no converter is set.
                matrix.setScale((bottomRight.x - topLeft.x) / tile.bitmap.getWidth(), (bottomRight.y - topLeft.y) / tile.bitmap.getHeight());
                matrix.postTranslate(topLeft.x, topLeft.y);
                canvas.drawBitmap(tile.bitmap, matrix, null);
            }
        }
    }

    private PointF toView(float east, float south) {
        // Example: refPointPx (100, 50), pixelScale 2, east 10 and south 20 give the source point
        // (120, 90) before conversion.
        PointF source = new PointF(refPointPx.x + east * pixelScale, refPointPx.y + south * pixelScale);
        return coordinateConverter != null ? coordinateConverter.apply(source) : source;
    }

    /** Maps one value to another. */
    public interface Function<T, R> {
        R apply(T value);
    }
}
