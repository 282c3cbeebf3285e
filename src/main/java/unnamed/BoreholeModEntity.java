package unnamed;

import java.util.Date;

/**
 * A row of `boreholesmod`: the time of the last change of one of the boreholes.
 */
public class BoreholeModEntity extends BaseEntity {
    public BoreholeModEntity(long entityId, Date time) {
        super(entityId, time);
    }
}
