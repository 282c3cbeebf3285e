package unnamed;

import java.util.Date;

/**
 * A row of `placemarksmod`: the time of the last change of one of the placemarks.
 */
public class PlaceMarkUpdateEvent extends BaseEntity {
    public PlaceMarkUpdateEvent(long entityId, Date time) {
        super(entityId, time);
    }
}
