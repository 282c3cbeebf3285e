/*
 * Maps a TimeFieldAccessor to a result of type R through a single apply method.
 */
package unnamed;

public interface Mapper<R> {
    R apply(TimeFieldAccessor value);
}
