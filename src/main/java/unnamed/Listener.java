package unnamed;

/**
 * Receives the notifications an {@link Observer} sends to its subscribers.
 */
public interface Listener<T> {
    void onUpdate(T update);
}
