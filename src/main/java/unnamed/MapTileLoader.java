package unnamed;

/**
 * Starts loading the map tiles behind a plan; false when they can't be loaded now.
 */
public interface MapTileLoader {
    boolean load();
}
