package unnamed;

/**
 * Shared query instances. The base queries pass themselves to queryValue, so the accessor must
 * recognise each instance to answer it.
 */
public final class TemporalQueries {

    public static final Mapper<ZoneId> ZONE_ID_QUERY =
            new Mapper<ZoneId>() {
                @Override public ZoneId apply(TimeFieldAccessor arg) {
                    return arg.queryValue(this);
                }
            };

    public static final Mapper<Chronology> CHRONO_QUERY =
            new Mapper<Chronology>() {
                @Override public Chronology apply(TimeFieldAccessor arg) {
                    return arg.queryValue(this);
                }
            };

    public static final Mapper<TemporalUnit> PRECISION_QUERY =
            new Mapper<TemporalUnit>() {
                @Override
                public TemporalUnit apply(TimeFieldAccessor arg) {
                    return arg.queryValue(this);
                }
            };

    public static final Mapper<ZoneId> ZONE_QUERY =
            new Mapper<ZoneId>() {
                @Override public ZoneId apply(TimeFieldAccessor arg) {
                    // Tries the strict zone id first and falls back to the offset; null when
                    // neither is available.
                    ZoneId zone = arg.queryValue(ZONE_ID_QUERY);
                    // OFFSET_QUERY is declared later, but it is only read when apply runs, after
                    // class initialization. Reading it in a field initializer here would give
                    // null.
                    return (zone != null ? zone : arg.queryValue(OFFSET_QUERY));
                }
            };

    public static final Mapper<ZoneOffset> OFFSET_QUERY =
            new Mapper<ZoneOffset>() {
                @Override public ZoneOffset apply(TimeFieldAccessor arg) {
                    // Returns null rather than throwing when the field is unsupported; the date
                    // and time queries work the same way.
                    if (arg.isFieldSupported(ChronoField.OFFSET_SECONDS)) {
                        return ZoneOffset.B(arg.getFieldInt(ChronoField.OFFSET_SECONDS));
                    }
                    return null;
                }
            };

    public static final Mapper<LocalDate> LOCAL_DATE_QUERY =
            new Mapper<LocalDate>() {
                @Override public LocalDate apply(TimeFieldAccessor arg) {
                    if (arg.isFieldSupported(ChronoField.EPOCH_DAY)) {
                        // Epoch day 0 is 1970-01-01.
                        return LocalDate.ofEpochDay(arg.getFieldLong(ChronoField.EPOCH_DAY));
                    }
                    return null;
                }
            };

    public static final Mapper<LocalTime> LOCAL_TIME_QUERY =
            new Mapper<LocalTime>() {
                @Override public LocalTime apply(TimeFieldAccessor arg) {
                    if (arg.isFieldSupported(ChronoField.NANO_OF_DAY)) {
                        return LocalTime.z(arg.getFieldLong(ChronoField.NANO_OF_DAY));
                    }
                    return null;
                }
            };

    /**
     * A query for the chronology.
     *
     */
    public static final Mapper<Chronology> getChronoQuery() {
        return CHRONO_QUERY;
    }

    /**
     * A query for the local date, which returns null if the epoch day is not supported.
     *
     */
    public static final Mapper<LocalDate> getLocalDateQuery() {
        return LOCAL_DATE_QUERY;
    }

    /**
     * A query for the local time, which returns null if the nano of day is not supported.
     *
     */
    public static final Mapper<LocalTime> getLocalTimeQuery() {
        return LOCAL_TIME_QUERY;
    }

    /**
     * A query for the offset which returns null if not found.
     *
     */
    public static final Mapper<ZoneOffset> getOffsetQuery() {
        return OFFSET_QUERY;
    }

    /**
     * A query for the precision.
     *
     */
    public static final Mapper<TemporalUnit> getPrecisionQuery() {
        return PRECISION_QUERY;
    }

    /**
     * A lenient query for the time-zone, falling back to the offset.
     *
     */
    public static final Mapper<ZoneId> getZoneQuery() {
        return ZONE_QUERY;
    }

    /**
     * A strict query for the {@code ZoneId}.
     *
     */
    public static final Mapper<ZoneId> getZoneIdQuery() {
        return ZONE_ID_QUERY;
    }
}
