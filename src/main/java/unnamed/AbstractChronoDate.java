/*
 * Base class for calendar dates whose identity is one epoch-day count plus a chronology.
 * Subclasses supply getChronology, field access and arithmetic. Comparison, equality, hashing,
 * isBefore and isAfter all read the day through toEpochDay, which asks getLong for EPOCH_DAY.
 * Adjusting and adding are done by the superclass, and the result is handed to the chronology's d,
 * so callers get an AbstractChronoDate back. toString builds its text from the year-of-era, month
 * and day fields.
 */
package unnamed;

import java.util.Comparator;

public abstract class AbstractChronoDate extends AbstractTemporal implements Transformer, Comparable<AbstractChronoDate> {
    /**
     * Orders by epoch day alone, so dates of different chronologies on the same day compare as 0
     * here, while compareTo still separates them.
     */
    public static final Comparator<AbstractChronoDate> CHRONO_ORDER = new Comparator<AbstractChronoDate>() {
        @Override
        public int compare(AbstractChronoDate date1, AbstractChronoDate date2) {
            return Checks.compareLong(date1.toEpochDay(), date2.toEpochDay());
        }
    };

    @Override
    public abstract AbstractChronoDate plusUnit(long amount, TemporalUnit unit);

    public abstract Chronology getChronology();

    @Override
    public abstract AbstractChronoDate withField(Field2 field, long value);

    public Era getEra() {
        return getChronology().g(get(ChronoField.ERA));
    }

    /**
     * Like isAfter, this ignores the chronology and compares only epoch days.
     */
    public boolean isBefore(AbstractChronoDate other) {
        return toEpochDay() < other.toEpochDay();
    }

    public boolean isAfter(AbstractChronoDate other) {
        return toEpochDay() > other.toEpochDay();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only when compareTo gives 0, which means the same epoch day and chronologies that
        // compare as equal.
        if (obj instanceof AbstractChronoDate) {
            return compareTo((AbstractChronoDate) obj) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long epochDay = toEpochDay();
        // Folds the 64-bit day into 32 bits by XOR of its high and low halves, then mixes in the
        // chronology hash; for epoch day 1 the folded part is 1.
        return ((int) (epochDay ^ (epochDay >>> 32))) ^ getChronology().hashCode();
    }

    @Override
    public boolean isSupported(Field2 field) {
        // Built-in fields count only when they are date based; any other field decides for itself,
        // and null is unsupported.
        if (field instanceof ChronoField) {
            return field.isDateBased();
        }
        return field != null && field.isSupportedBy(this);
    }

    @Override
    public <R> R query(Mapper<R> mapper) {
        // Queries are matched by identity: a() yields the chronology, e() the DAYS unit and b() a
        // local date rebuilt from the epoch day.
        if (mapper == TemporalQueries.a()) {
            return (R) getChronology();
        }
        if (mapper == TemporalQueries.e()) {
            return (R) ChronoUnit.DAYS;
        }
        if (mapper == TemporalQueries.b()) {
            return (R) LocalDates.ofEpochDay(toEpochDay());
        }
        // These four queries get null, and anything still unmatched falls back to the superclass.
        if (mapper == TemporalQueries.c() || mapper == TemporalQueries.f() || mapper == TemporalQueries.g() || mapper == TemporalQueries.d()) {
            return null;
        }
        return (R) super.query(mapper);
    }

    @Override
    public AdjustableTemporal adjustTemporal(AdjustableTemporal temporal) {
        // Only the epoch day is written into the target; how its other fields react is up to the
        // target's withField.
        return temporal.withField(ChronoField.EPOCH_DAY, toEpochDay());
    }

    @Override
    public AbstractChronoDate withAdjuster(Transformer adjuster) {
        return getChronology().d(super.withAdjuster(adjuster));
    }

    public AbstractChronoDate applyInterceptor(Interceptor field) {
        return getChronology().d(super.adjustInto(field));
    }

    @Override
    public AbstractChronoDate plus(long amountToAdd, TemporalUnit unit) {
        return getChronology().d(super.plus(amountToAdd, unit));
    }

    public ChronoDateTime<?> atTime(LocalTime localTime) {
        return ChronoDateUtils.dateTime(this, localTime);
    }

    public long toEpochDay() {
        return getLong(ChronoField.EPOCH_DAY);
    }

    @Override
    public int compareTo(AbstractChronoDate other) {
        // Epoch day decides first, and the chronology only breaks ties.
        int cmp = Checks.compareLong(toEpochDay(), other.toEpochDay());
        if (cmp == 0) {
            return getChronology().compareTo(other.getChronology());
        }
        return cmp;
    }

    @Override
    public String toString() {
        long year = getLong(ChronoField.YEAR_OF_ERA);
        long month = getLong(ChronoField.MONTH_OF_YEAR);
        long day = getLong(ChronoField.DAY_OF_MONTH);
        StringBuilder buf = new StringBuilder(30);
        buf.append(getChronology().toString());
        // Month and day are padded to two digits but the year is not: year 5, month 3, day 12
        // gives "5-03-12" after the chronology and era.
        buf.append(" ").append(getEra()).append(" ").append(year).append(month < 10 ? "-0" : "-").append(month).append(day < 10 ? "-0" : "-").append(day);
        return buf.toString();
    }
}
