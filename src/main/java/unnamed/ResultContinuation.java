package unnamed;

public interface ResultContinuation<T> {

    /**
     * Returns context for this continuation.
     */
    ContinuationContext getContext();

    /**
     * The result is typed Object rather than T, so implementations must check or cast it.
     */
    void resumeWith(Object result);
}
