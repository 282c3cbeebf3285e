package unnamed;

import java.util.Date;

/**
 * A row of `surfacetracksmod`: the time of the last change of one of the surface tracks.
 */
public class SurfaceTrackModifiedRecord extends BaseEntity {
    public SurfaceTrackModifiedRecord(long entityId, Date time) {
        super(entityId, time);
    }
}
