/*
 * Abstract supplier of a time value in milliseconds, defined by subclasses.
 */
package unnamed;

public abstract class TimeSource {
    public abstract long getTimeMillis();
}
