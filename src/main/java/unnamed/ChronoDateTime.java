/*
 * Abstract base for a date paired with a time of day under some chronology; subclasses supply the
 * date, the time, field updates, unit arithmetic and zoning. The shared methods reduce a value to
 * the date's epoch day plus the time's nano-of-day or second-of-day, and use that pair for
 * ordering, for writing into other temporals, for query answers and for conversion to epoch
 * seconds. Results of the inherited adjust and plus calls pass through the chronology's
 * ensureDateTime so they come back typed as this class.
 */
package unnamed;

import java.util.Comparator;

public abstract class ChronoDateTime<D extends AbstractChronoDate>
  extends BaseTemporal
  implements Transformer, Comparable<ChronoDateTime<?>> {

  /**
   * Orders by epoch day, then nano-of-day, and ignores chronology, so values from different
   * chronologies at the same day and time compare as 0 here, while compareTo breaks that tie by
   * chronology.
   */
  public static final Comparator<ChronoDateTime<?>> DATE_TIME_ORDER =
    (Comparator<ChronoDateTime<?>>) (datetime1, datetime2) -> {
      int cmp = Checks.compare(datetime1.getDate().toEpochDay(), datetime2.getDate().toEpochDay());
      if (cmp == 0) {
        cmp = Checks.compare(datetime1.getTime().toNanoOfDay(), datetime2.getTime().toNanoOfDay());
      }
      return cmp;
    };

  public abstract LocalTime getTime();

  public abstract D getDate();

  @Override
  public ChronoDateTime<D> withAdjuster(Transformer adjuster) {
    return getDate().getChronology().ensureDateTime(
      super.withAdjuster(adjuster));
  }

  @Override
  public abstract ChronoDateTime<D> withField(Field2 field, long newValue);

  @Override
  public ChronoDateTime<D> plus(long amountToAdd, TemporalUnit unit) {
    return getDate().getChronology().ensureDateTime(
      super.plus(amountToAdd, unit));
  }

  @Override
  public abstract ChronoDateTime<D> plusUnit(long amountToAdd, TemporalUnit unit);

  @Override
  public Point3 transform(Point3 temporal) {
    return temporal
      .withField(ChronoField.EPOCH_DAY, getDate().toEpochDay())
      .withField(ChronoField.NANO_OF_DAY, getTime().toNanoOfDay());
  }

  @Override
  public <R> R query(Mapper<R> query) {
    // Queries are matched by identity against the known query objects. A local date-time has no
    // zone or offset, so those three queries answer null, and anything unmatched goes to the
    // superclass.
    if (query == TemporalQueries.getChronoQuery()) {
      return (R) getChronology();
    } else if (query == TemporalQueries.getPrecisionQuery()) {
      return (R) ChronoUnit.NANOS;
    } else if (query == TemporalQueries.getLocalDateQuery()) {
      return (R) LocalDate.ofEpochDay(getDate().toEpochDay());
    } else if (query == TemporalQueries.getLocalTimeQuery()) {
      return (R) getTime();
    } else if (query == TemporalQueries.getZoneQuery() || query == TemporalQueries.getZoneIdQuery() || query == TemporalQueries.getOffsetQuery()) {
      return null;
    }
    return super.query(query);
  }

  @Override
  public int compareTo(ChronoDateTime<?> other) {
    // Compares dates with their own compareTo, then times, then chronologies, so equals is true
    // only when all three compare as 0.
    int cmp = getDate().compareTo(other.getDate());
    if (cmp == 0) {
      cmp = getTime().compareTo(other.getTime());
      if (cmp == 0) {
        cmp = getChronology().compareTo(other.getChronology());
      }
    }
    return cmp;
  }

  /**
   * Like isBefore, this looks only at epoch day and nano-of-day, so it ignores chronology, and
   * both can be false for values that differ only in calendar.
   */
  public boolean isAfter(ChronoDateTime<?> other) {
    long thisEpDay = getDate().toEpochDay();
    long otherEpDay = other.getDate().toEpochDay();
    return thisEpDay > otherEpDay ||
      (thisEpDay == otherEpDay && getTime().toNanoOfDay() > other.getTime().toNanoOfDay());
  }

  public boolean isBefore(ChronoDateTime<?> other) {
    long thisEpDay = getDate().toEpochDay();
    long otherEpDay = other.getDate().toEpochDay();
    return thisEpDay < otherEpDay ||
      (thisEpDay == otherEpDay && getTime().toNanoOfDay() < other.getTime().toNanoOfDay());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof ChronoDateTime) {
      return compareTo((ChronoDateTime<?>) obj) == 0;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return getDate().hashCode() ^ getTime().hashCode();
  }

  @Override
  public String toString() {
    return getDate().toString() + 'T' + getTime().toString();
  }

  public long toEpochSecond(ZoneOffset offset) {
    Checks.requireNonNull(offset, "offset");
    long epochDay = getDate().toEpochDay();
    // Example: epoch day 1 at 01:00 with offset +01:00 gives 1 × 86400 + 3600 − 3600 = 86400. The
    // offset is subtracted because local time at a positive offset runs ahead of UTC by that
    // amount.
    long secs = epochDay * 86400 + getTime().toSecondOfDay() - offset.getTotalSeconds();
    return secs;
  }

  public Timestamp toInstant(ZoneOffset offset) {
    // Nanoseconds within the second come from the time, because toEpochSecond drops them.
    return Timestamp.ofEpochSecond(toEpochSecond(offset), getTime().getNano());
  }

  public abstract ZonedDateTimeBase<D> atZone(ZoneId zone);

  public Chronology getChronology() {
    return getDate().getChronology();
  }
}
