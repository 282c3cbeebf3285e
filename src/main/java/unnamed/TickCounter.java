package unnamed;

/**
 * A simple class to count ticks.
 */
public final class TickCounter {

    public static final Companion Companion = new Companion();

    /** Ticks per second used to convert the duration. */
    private static final float TICKS_PER_SECOND = 40.0F;

    /** While set, {@link #tick()} does not count down. */
    public boolean running;

    /** The ticks left on the countdown. */
    public int remainingTicks;

    /** The total time, in ticks, this counter should last (seconds * ticks/second). */
    public final int totalTicks;

    /** Constructs a counter lasting the given number of milliseconds. */
    public TickCounter(int durationMillis) {
        // E.g. 1500 ms gives 1.5 s × 40 = 60 ticks; roundToInt turns fractional tick counts into
        // an int.
        totalTicks = kotlin.math.MathKt.roundToInt(durationMillis / 1000.0F * TICKS_PER_SECOND);
    }

    /** Returns true while ticks are left on the countdown. */
    public final boolean isActive() {
        return remainingTicks > 0;
    }

    /** Refills the counter and holds it until {@link #stop()} is called. */
    public final void start() {
        running = true;
        // Every start refills the counter, discarding ticks left from an earlier run.
        remainingTicks = totalTicks;
    }

    /** Releases the hold so that {@link #tick()} counts down. */
    public final void stop() {
        running = false;
    }

    /** Reset the tick counter and release the hold. */
    public final void reset() {
        // Clearing both fields makes isActive false at once.
        remainingTicks = 0;
        running = false;
    }

    /** Ticks the counter if needed. */
    public final void tick() {
        // Counting down begins only after stop(); while running, the counter stays full and
        // isActive stays true.
        if (remainingTicks > 0 && !running) {
            remainingTicks--;
        }
    }

    public static final class Companion {
        public Companion() {}
    }
}
