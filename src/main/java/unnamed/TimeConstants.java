package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Common time periods, stored as millisecond counts.
 */

public final class TimeConstants {

    /** The number of milliseconds in 1 day. */
    public static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);

    /**
     * Returns the value computed once from TimeUnit, 24 × 60 × 60 × 1000.
     */
    public static final long getOneDayMillis() {
        return oneDayMillis;
    } // 86,400,000 milliseconds

}
