package unnamed;

/** Constants of the offline map tiles (Web Mercator, as MapTilesWorker downloads them). */
public final class MapConstants {
    /** Edge length of a tile in pixels. */
    public static final int TILE_SIZE = 512;
    /** The zoom level of the downloaded tiles. */
    public static final int ZOOM = 17;
    /** Earth circumference at the equator in metres. */
    public static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private MapConstants() {
    }
}
