/*
 * Adds no state of its own; the id and the Date go straight to the BaseEntity constructor.
 */
package unnamed;

import java.util.Date;

public class DatedLong extends BaseEntity {
    public DatedLong(long id, Date date) {
        super(id, date);
    }
}
