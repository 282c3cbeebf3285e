/*
 * A Room row that links one surface track to one map tile; the two ids together form the primary
 * key, so no two rows share both.
 */
package unnamed;

import androidx.room.Entity;

/**
 * A row of `track_tiles`: a map tile that a surface track touches.
 */
@Entity(tableName = "track_tiles", primaryKeys = {"trackId", "tileId"})
public class TileRequest {
    // The private fields are read and written by Room through the getters and setters below.
    private long trackId;

    private long tileId;

    public TileRequest(long trackId, long tileId) {
        this.trackId = trackId;
        this.tileId = tileId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getTileId() {
        return tileId;
    }

    public void setTileId(long tileId) {
        this.tileId = tileId;
    }
}
