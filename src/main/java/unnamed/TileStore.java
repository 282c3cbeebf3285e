package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Map tiles of a field and the tiles each track touches (`tiles`, `track_tiles`).
 */
public interface TileStore {
    long insertTile(Tile tile);

    void insertTrackTiles(Collection<TileRequest> tileRequests);

    Tile findTile(long fieldId, int x, int y);

    boolean isTileUsed(long tileId);

    List<Tile> getTilesInRange(long fieldId, int maxY, int minY, int maxX, int minX);

    void deleteTilesByField(long fieldId);

    List<Tile> getTilesByField(long fieldId);

    List<Tile> getTilesByTrack(long trackId);
}
