package unnamed;

import java.util.Comparator;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ZonedDateTimeBase<D extends AbstractChronoDate> extends Temporal implements Comparable<ZonedDateTimeBase<?>>
{
	public abstract ChronoDateTime<D> getDateTime();

	abstract public ZoneOffset getOffset();

	abstract public ZoneId getZone();

	@Override
	public ZonedDateTimeBase<D> plus(long amount, TemporalUnit unit)
	{
		// super.plus returns a plain Temporal, so the date's chronology checks it and re-wraps it
		// as a zoned date-time of that chronology before the cast.
		return (ZonedDateTimeBase<D>)getDate().getChronology().ensureChronoZonedDateTime(super.plus(amount, unit));
	}

	@Override
	abstract public ZonedDateTimeBase<D> plusUnit(long amount, TemporalUnit unit);

	@Override
	public int get(Field2 field)
	{
		if (field instanceof ChronoField)
		{
			switch ((ChronoField)field)
			{
				case INSTANT_SECONDS:
					// Epoch seconds do not fit an int for most dates, so this field is only
					// readable through getLong.
					throw new UnsupportedFieldException("Field too large for an int: " + field);
				case OFFSET_SECONDS:
					return getOffset().getTotalSeconds();
				default:
					return getDateTime().get(field);
			}
		}
		return super.get(field);
	}

	@Override
	public ValueRange range(Field2 field)
	{
		if (field instanceof ChronoField)
		{
			if (field == ChronoField.INSTANT_SECONDS || field == ChronoField.OFFSET_SECONDS)
			{
				return field.range();
			}
			return getDateTime().range(field);
		}
		// Fields outside ChronoField work out their own range against this date-time.
		return field.rangeRefinedBy(this);
	}

	public D getDate()
	{
		return getDateTime().getDate();
	}

	public LocalTime getTime()
	{
		return getDateTime().getTime();
	}

	@Override
	public ZonedDateTimeBase<D> withAdjuster(Transformer adjuster)
	{
		return (ZonedDateTimeBase<D>)getDate().getChronology().ensureChronoZonedDateTime(super.withAdjuster(adjuster));
	}

	@Override
	abstract public ZonedDateTimeBase<D> withField(Field2 field, long newValue);

	abstract public ZonedDateTimeBase<D> withZoneSameLocal(ZoneId zone);

	abstract public ZonedDateTimeBase<D> withZone(ZoneId zone);

	// -----------------------------------------------------------------------
	/**
	 * Checks if this date-time is equal to another date-time.
	 * <p>
	 * The comparison is based on {@link #compareTo}.
	 * <p>
	 * Only objects of this type are compared, other types return false.
	 *
	 * @param obj  the object to check, null returns false
	 * @return true if this is equal to the other date-time
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj instanceof ZonedDateTimeBase)
		{
			return compareTo((ZonedDateTimeBase<?>)obj) == 0;
		}
		return false;
	}

	/**
	 * A hash code for this date-time.
	 *
	 * @return a suitable hash code
	 */
	@Override
	public int hashCode()
	{
		// The zone hash is rotated by 3 bits so that a zone that is the offset itself does not
		// cancel the offset hash under XOR.
		return getDateTime().hashCode() ^ getOffset().hashCode() ^ Integer.rotateLeft(getZone().hashCode(), 3);
	}

	@Override
	public long getLong(Field2 field)
	{
		if (field instanceof ChronoField)
		{
			switch ((ChronoField)field)
			{
				case INSTANT_SECONDS:
					return toEpochSecond();
				case OFFSET_SECONDS:
					return getOffset().getTotalSeconds();
				default:
					return getDateTime().getLong(field);
			}
		}
		return field.getFrom(this);
	}

	@Override
	public <R> R query(TemporalQuery<R> query)
	{
		if ((query == TemporalQueries.getZoneIdQuery()) || (query == TemporalQueries.getZoneQuery()))
		{
			return (R)getZone();
		}
		else if (query == TemporalQueries.getChronoQuery())
		{
			return (R)getDate().getChronology();
		}
		else if (query == TemporalQueries.getPrecisionQuery())
		{
			return (R)ChronoUnit.NANOS;
		}
		else if (query == TemporalQueries.getOffsetQuery())
		{
			return (R)getOffset();
		}
		else if (query == TemporalQueries.getLocalDateQuery())
		{
			// The result is always an ISO LocalDate, built through the epoch day, whatever this
			// value's chronology.
			return (R)LocalDate.ofEpochDay(getDate().toEpochDay());
		}
		else if (query == TemporalQueries.getLocalTimeQuery())
		{
			return (R)getTime();
		}
		return super.query(query);
	}

	@Override
	public int compareTo(ZonedDateTimeBase<?> other)
	{
		// Ordering is by instant first, then local date-time, zone id and chronology. So two
		// values at the same instant in different zones are not equal, which keeps equals
		// consistent with compareTo.
		int cmp = Checks.compare(toEpochSecond(), other.toEpochSecond());
		if (cmp == 0)
		{
			// Nano-of-second is 0 to 999,999,999, so this difference cannot overflow an int.
			cmp = getTime().getNano() - other.getTime().getNano();
			if (cmp == 0)
			{
				cmp = getDateTime().compareTo(other.getDateTime());
				if (cmp == 0)
				{
					cmp = getZone().getId().compareTo(other.getZone().getId());
					if (cmp == 0)
					{
						cmp = getDate().getChronology().compareTo(other.getDate().getChronology());
					}
				}
			}
		}
		return cmp;
	}

	public String format(DateTimeFormatter formatter)
	{
		Checks.requireNonNull(formatter, "formatter");
		return formatter.format(this);
	}

	/**
	 * Converts this date-time to the number of seconds from the epoch
	 * of 1970-01-01T00:00:00Z.
	 * <p>
	 * This is the value of the
	 * {@link ChronoField#INSTANT_SECONDS epoch-seconds} field.
	 *
	 * @return the number of seconds from the epoch of 1970-01-01T00:00:00Z
	 */
	public long toEpochSecond()
	{
		long epochDay = getDate().toEpochDay();
		// Example: epoch day 1 at 01:00 with offset +01:00 gives 86400 + 3600 - 3600 = 86400.
		long secs = epochDay * 86400 + getTime().toSecondOfDay();
		secs -= getOffset().getTotalSeconds();
		return secs;
	}

	/**
	 * Outputs this date-time as a {@code String}: the date-time followed by the offset,
	 * and the zone in brackets if it differs from the offset.
	 *
	 * @return the string representation of this date-time, not null
	 */
	@Override
	public String toString()
	{
		String str = getDateTime().toString() + getOffset().toString();
		// This is a reference check. The bracketed zone is left out only when the zone object is
		// the offset object.
		if (getOffset() != getZone())
		{
			str += '[' + getZone().toString() + ']';
		}
		return str;
	}
	// Compares by instant only, ignoring zone and chronology. It can return 0 for values that
	// equals treats as different.
	public static Comparator<ZonedDateTimeBase<?>> ZONED_DATE_TIME_ORDER = new Comparator<ZonedDateTimeBase<?>>()
	{
		@Override
		public int compare(ZonedDateTimeBase<?> a, ZonedDateTimeBase<?> b)
		{
			int cmp = Checks.compare(a.toEpochSecond(), b.toEpochSecond());
			cmp = cmp == 0 ? Checks.compare(a.getTime().getNano(), b.getTime().getNano()) : cmp;
			return cmp;
		}
	};

	public Duration toDuration()
	{
		// The whole seconds come from the instant, and the fraction comes from the local time's
		// nano-of-second.
		return Duration.ofSeconds(toEpochSecond(), getTime().getNano());
	}
}
