package unnamed;

/** Time source based on nano time. See {@link System#nanoTime()}. */
public final class NanoTimeClock extends TimeSource {
    /**
     * One shared instance, since the class holds no state.
     */
    public static final NanoTimeClock instance = new NanoTimeClock();

    @Override public long getTimeMillis() { return System.nanoTime() / 1000000L; }
}
