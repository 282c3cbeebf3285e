/*
 * A singleton StateProvider whose context is always the shared EmptyStateHolder instance.
 */
package unnamed;

public final class EmptyStateProvider implements StateProvider {
    public static final EmptyStateProvider INSTANCE = new EmptyStateProvider();

    @Override
    public EmptyState getCoroutineContext() {
        return EmptyStateHolder.INSTANCE;
    }
}
