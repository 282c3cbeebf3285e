/*
 * Final BaseEntity that only hands an id and a Date timestamp to the base constructor.
 */
package unnamed;

import java.util.Date;

public final class TimestampedEntry extends BaseEntity {
    public TimestampedEntry(long id, Date timestamp) {
        super(id, timestamp);
    }
}
