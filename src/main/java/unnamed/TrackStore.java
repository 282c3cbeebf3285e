/*
 * Declares track storage operations keyed by a long id: reading, inserting, updating and shifting
 * points, reading info or a sample, existence checks and deletion.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface TrackStore {
    List<TrackSummary> getPoints(long trackId);

    void deleteTrack(long trackId);

    void shiftPoints(long trackId, float x, float y, float z);

    Sample getSample(long trackId, float getMax);

    OsciDataModel getTrackInfo(long trackId);

    boolean hasTrack(long trackId);

    void updatePoints(Collection<TrackSummary> points);

    void insertPoints(Collection<TrackSummary> splice);
}
