/*
 * Declares the storage calls for surface tracks and their sensor entities: existence and
 * track-number checks, lookups by id or key, single and bulk inserts, updates and deletes. Only
 * the bulk delete by field carries a Room query of its own.
 */
package unnamed;

import androidx.room.Query;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Persistence operations for surface tracks and their sensor entities. Most take long keys, but dateOf takes and findOptionalValue returns a boxed value.
 */
public interface RecordStore {
    void clearStartTime(long id);

    void insert(SurfaceTrackModifiedRecord it);

    boolean exists(long fieldId);

    long nextTrackNumber(long fieldItemId);

    boolean hasTrackNumber(long fieldId, int idNumber);

    /**
     * The boxed parameter lets callers pass null.
     */
    Date dateOf(Long fieldId);

    void insertAll(Collection<SurfaceSensorTrackEntity> items);

    SurfaceTrack findById(long id);

    MarkerRepository findByKey(long key);

    long insertSensorTrack(SurfaceSensorTrackEntity it);

    int deleteSensorTrack(SurfaceSensorTrackEntity it);

    List<SurfaceTrackSummary> listByParent(long fieldId);

    int updateSensorTrack(SurfaceSensorTrackEntity it);

    /**
     * The boxed return type lets implementations return null.
     */
    Integer findOptionalValue(long fieldId);

    int deleteTrack(SurfaceTrack it);

    long insertTrack(SurfaceTrack it);

    int updateTrack(SurfaceTrack it);

    /**
     * Removes every row in surfacetracks whose fieldId equals the argument, bound through the
     * :fieldId placeholder.
     */
    @Query("DELETE FROM surfacetracks WHERE fieldId = :fieldId")
    void deleteSurfaceTracksByFieldId(long fieldId);
}
