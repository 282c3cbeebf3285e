package unnamed;

import java.util.Date;

/**
 * A row of `fieldsmod`: the time of the last change of one of the fields.
 */
public class FieldUpdateEvent extends BaseEntity {
    public FieldUpdateEvent(long entityId, Date time) {
        super(entityId, time);
    }
}
