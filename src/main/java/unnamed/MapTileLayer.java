package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A layer of offline map tiles around a reference point. setCenter fills the tile pool with the
 * 5x5 tiles around a position that are on disk; when one is missing, requestTiles is asked once
 * each time the layer is switched on to fetch them.
 */
public abstract class MapTileLayer {
    /** Tiles per side of the pool, as MapTilesWorker downloads them. */
    public static final int POOL_SIDE = 5;

    public boolean visible;
    public final TileCache.Tile[] tilePool = new TileCache.Tile[POOL_SIDE * POOL_SIDE];
    public final Matrix tileMatrix = new Matrix();
    public GeoPosition center;
    /** Set once missing tiles were requested, so the request is made once each time the layer is switched on. */
    public boolean tilesRequested;

    public abstract GeoPosition getRefPoint();

    /** Asks for the missing tiles to be fetched; false when that is not possible. */
    public abstract boolean requestTiles();

    public abstract void draw(Canvas canvas);

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (visible && !this.visible) {
            tilesRequested = false;
        }
        this.visible = visible;
        if (visible) {
            setCenter(center != null ? center : getRefPoint());
        }
    }

    /** Loads the tiles around position into the pool. */
    public void setCenter(GeoPosition position) {
        if (position == null) {
            return;
        }
        center = position;
        if (!visible) {
            return;
        }
        int centerX = (int) Math.floor(TileCache.tileX(position.getLongitude()));
        int centerY = (int) Math.floor(TileCache.tileY(position.getLatitude()));
        boolean missing = false;
        TileCache.Tile[] loaded = new TileCache.Tile[tilePool.length];
        int index = 0;
        for (int dy = -POOL_SIDE / 2; dy <= POOL_SIDE / 2; dy++) {
            for (int dx = -POOL_SIDE / 2; dx <= POOL_SIDE / 2; dx++) {
                TileCache.Tile tile = findLoaded(centerX + dx, centerY + dy);
                if (tile == null) {
                    tile = TileCache.load(centerX + dx, centerY + dy);
                }
                missing |= tile == null;
                loaded[index++] = tile;
            }
        }
        // Loaded tiles come first, so an empty first slot means an empty pool.
        synchronized (tilePool) {
            int slot = 0;
            for (TileCache.Tile tile : loaded) {
                if (tile != null) {
                    tilePool[slot++] = tile;
                }
            }
            while (slot < tilePool.length) {
                tilePool[slot++] = null;
            }
        }
        if (missing && !tilesRequested) {
            tilesRequested = requestTiles();
        }
    }

    private TileCache.Tile findLoaded(int x, int y) {
        synchronized (tilePool) {
            for (TileCache.Tile tile : tilePool) {
                if (tile != null && tile.position.x == x && tile.position.y == y && !tile.bitmap.isRecycled()) {
                    return tile;
                }
            }
        }
        return null;
    }

    /** Drops the loaded tiles, so the next setCenter reads them from disk again. */
    public void clearCache() {
        synchronized (tilePool) {
            java.util.Arrays.fill(tilePool, null);
        }
    }
}
