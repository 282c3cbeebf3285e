package unnamed;

/**
 * Implementation of the standard DayOfWeek adjusters.
 */
public final class DayOfWeekAdjusters {

    /**
     * Returns an adjuster that moves forward to the given day-of-week,
     * keeping the temporal unchanged if it already falls on that day.
     */
    public static Transformer nextOrSame(DayOfWeek dayOfWeek) {
        return new DayOfWeekAdjuster(0, dayOfWeek);
    }

    /**
     * Returns an adjuster that moves back to the given day-of-week,
     * keeping the temporal unchanged if it already falls on that day.
     */
    public static Transformer previousOrSame(DayOfWeek dayOfWeek) {
        return new DayOfWeekAdjuster(1, dayOfWeek);
    }

    /**
     * Implementation of the transformer on DayOfWeek.
     */
    public static final class DayOfWeekAdjuster implements Transformer {
        /**
         * 0 moves forward and 1 moves back, as the two factories set it. The day is held as its
         * numeric value.
         */
        public final int mode;
        public final int dayOfWeek;

        public DayOfWeekAdjuster(int mode, DayOfWeek dayOfWeek) {
            Checks.requireNonNull(dayOfWeek, "dayOfWeek");
            this.mode = mode;
            this.dayOfWeek = dayOfWeek.getValue();
        }

        @Override
        public Point3 transform(Point3 temporal) {
            int calDow = temporal.get(ChronoField.DAY_OF_WEEK);
            // Modes 0 and 1 return the input unchanged when the day already matches. With any mode
            // of 2 or more, a match moves a full 7 days.
            if (mode < 2 && calDow == dayOfWeek) {
                return temporal;
            }
            if ((mode & 1) == 0) {
                // Forward step: from day 3 to day 1, diff 2 gives 7 - 2 = 5 days. From day 1 to
                // day 5, diff -4 gives 4 days.
                int daysDiff = calDow - dayOfWeek;
                return temporal.plus(daysDiff >= 0 ? 7 - daysDiff : -daysDiff, ChronoUnit.DAYS);
            } else {
                // Backward step: from day 1 to day 5, diff 4 gives 7 - 4 = 3 days back. From day 3
                // to day 1, diff -2 gives 2 days back.
                int daysDiff = dayOfWeek - calDow;
                return temporal.minus(daysDiff >= 0 ? 7 - daysDiff : -daysDiff, ChronoUnit.DAYS);
            }
        }
    }
}
