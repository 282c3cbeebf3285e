package unnamed;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Persistence operations for surface tracks and their sensor entities. Most take long keys, but
 * getEntityDate takes and getEntityId returns a boxed value.
 */
public interface RecordStore {

    void purge(long key);

    void saveEntity(SurfaceTrackModifiedRecord track);

    boolean exists(long trackId);

    long getIdByKey(long key);

    boolean setStatus(long trackId, int status);

    Date getEntityDate(Long ownerKey);

    void persistAll(Collection<SurfaceSensorTrackEntity> entities);

    SurfaceTrack getEntity(long uid);

    MarkerRepository findBaseMarker(long baseMarkerId);

    long getEntityKey(SurfaceSensorTrackEntity entity);

    int getEntityIndex(SurfaceSensorTrackEntity entity);

    List<SurfaceTrackSummary> getSummaries(long uid);

    int getCount(SurfaceSensorTrackEntity entity);

    Integer getEntityId(long key);

    int getEntityCount(SurfaceTrack entity);

    long getEntityLength(SurfaceTrack entity);

    int getEntityPriority(SurfaceTrack entity);

}
