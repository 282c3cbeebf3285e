package unnamed;

import java.util.Date;

/**
 * A row of `mediaitemsmod`: the time of the last change of one of the media items.
 */
public class MediaUpdateEvent extends BaseEntity {
    public MediaUpdateEvent(long entityId, Date time) {
        super(entityId, time);
    }
}
