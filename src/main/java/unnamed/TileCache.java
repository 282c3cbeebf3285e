package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads the offline map tiles that MapTilesWorker stored as {@code <x>_<y>.png} in the tile
 * directory, and places them relative to a geo position (x east, y south).
 */
public final class TileCache {

    private TileCache() {
    }

    /** Pixels per metre of a tile of the given zoom level. */
    public static double scaleForZoom(double zoom) {
        return MapConstants.TILE_SIZE * Math.pow(2, zoom) / MapConstants.EARTH_CIRCUMFERENCE;
    }

    /** Web Mercator tile x of a longitude, fractional. */
    public static double tileX(double longitude) {
        return (longitude + 180) / 360 * (1 << MapConstants.ZOOM);
    }

    /** Web Mercator tile y of a latitude, fractional. */
    public static double tileY(double latitude) {
        double lat = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * (1 << MapConstants.ZOOM);
    }

    /** Loads the tile x/y from the tile directory; null when it was not downloaded. */
    public static Tile load(int x, int y) {
        File file = new File(AppStorage2.getTileDirectory(), x + "_" + y + ".png");
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap == null ? null : new Tile(bitmap, new TilePosition(x, y));
    }

    /** The index of a tile at the zoom of MapConstants. */
    public static final class TilePosition {
        public final int x;
        public final int y;

        public TilePosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /** The offset of this tile's north-west corner from position, in tiles (x east, y south). */
        public Offset relativeTo(GeoPosition position) {
            return new Offset((float) (x - tileX(position.getLongitude())), (float) (y - tileY(position.getLatitude())));
        }
    }

    /** An offset in tiles. */
    public static final class Offset {
        public final float x;
        public final float y;

        public Offset(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /** The offset with both parts multiplied by the size of one tile. */
        public ScreenPoint scale(float tileSize) {
            return new ScreenPoint(x * tileSize, y * tileSize);
        }
    }

    /** A loaded tile. */
    public static final class Tile {
        public final Bitmap bitmap;
        public final TilePosition position;

        public Tile(Bitmap bitmap, TilePosition position) {
            this.bitmap = bitmap;
            this.position = position;
        }
    }
}
