package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Map tiles of a field and the tiles each track touches (`tiles`, `track_tiles`).
 */
public interface TileStore {
    long insertTile(MediaRecord tile);

    void insertTrackTiles(Collection<TileRequest> tileRequests);

    MediaRecord findTile(long fieldId, int x, int y);

    boolean isTileUsed(long tileId);

    List<MediaRecord> getTilesInRange(long fieldId, int maxY, int minY, int maxX, int minX);

    void deleteTilesByField(long fieldId);

    List<MediaRecord> getTilesByField(long fieldId);

    List<MediaRecord> getTilesByTrack(long trackId);
}
