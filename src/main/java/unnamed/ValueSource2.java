package unnamed;

/**
 * Generic interface for a value source.
 */
public interface ValueSource2<T> extends Job
{
    /**
     * Get the value.
     */
    T getValue();

    /**
     * Accepts continuations declared for T or any supertype of T.
     */
    Object subscribe(ResultContinuation<? super T> continuation);
}
