package unnamed;

import java.io.Serializable;

/**
 * A clock providing access to the current instant using a time-zone.
 */
public abstract class Clock {

	/**
	 * Obtains a clock that returns the current instant of the system clock
	 * in the UTC zone.
	 *
	 * @return a system clock in the UTC zone, not null
	 */
	public static Clock systemUTC() {
		// The zone is fixed to UTC, whatever the system default is.
		return new SystemClock(ZoneOffset.UTC);
	}

	/**
	 * Obtains a clock that returns the current instant of the system clock
	 * in the system default zone.
	 *
	 * @return a system clock in the default zone, not null
	 */
	public static Clock systemDefaultZone() {
		// The default zone is read once, here. Later changes to the system default do not affect
		// this clock.
		return new SystemClock(ZoneId.systemDefault());
	}

	/**
	 * Gets the time-zone of this clock.
	 *
	 * @return the time-zone, not null
	 */
	abstract public ZoneId getZone();

	//-----------------------------------------------------------------------

	/**
	 * Gets the current instant of this clock.
	 *
	 * @return the current instant from this clock, not null
	 */
	abstract public Duration instant();

	//-------------------------------------------------------------------------
	public static final class SystemClock extends Clock implements Serializable {

		public final ZoneId zone;

		public SystemClock(final  ZoneId zone) {
			this.zone = zone;
		}

		@Override
		public ZoneId getZone() {
			return zone;
		}

		/**
		 * This is wall-clock time, so it can jump backwards if the system clock is changed.
		 */
		public long millis() {
			return System.currentTimeMillis();
		}

		@Override
		public Duration instant() {
			// Millisecond precision only: the sub-millisecond part is always zero.
			return Duration.ofMillis(millis());
		}

		@Override
		public boolean equals(final Object obj) {
			if (obj instanceof SystemClock) {
				// Equality depends on the zone alone, since every instance reads the same system
				// time.
				return zone.equals(((SystemClock) obj).zone);
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Adding 1 keeps the hash apart from the zone's own hash.
			return zone.hashCode() + 1;
		}

		@Override
		public String toString() {
			return "SystemClock[" + zone + "]";
		}

	}

}
