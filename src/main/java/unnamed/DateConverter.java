/*
 * Converts between Date and nullable epoch-millisecond Long through the two annotated methods; the
 * other three methods only delegate to them under other names.
 */
package unnamed;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as its epoch milliseconds; null stays null.
 */
public class DateConverter {
    @TypeConverter
    public Date toDate(Long value) {
        // Only null maps to null; 0L gives the epoch instant, not null.
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }

    public Date fromTimestamp(Long value) {
        return toDate(value);
    }

    public Long toTimestamp(Date date) {
        return fromDate(date);
    }

    public Long toLong(Date date) {
        return fromDate(date);
    }
}
