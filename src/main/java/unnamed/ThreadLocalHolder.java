/*
 * Keeps one Executor2 per thread in a static ThreadLocal, reached through INSTANCE. getOrCreate
 * makes one through the factory on first use in each thread, and clear or setCurrent replace it.
 */
package unnamed;

final public class ThreadLocalHolder {
    public static final ThreadLocal<Executor2> threadLocal = new ThreadLocal<>();

    public final Executor2 getOrCreate() {
        Executor2 current = threadLocal.get();
        if (current == null) {
            current = ThreadAffinityFactory.create();
            threadLocal.set(current);
        }
        return current;
    }

    public final void clear() {
        threadLocal.set(null);
    }

    public final void setCurrent(Executor2 current) {
        threadLocal.set(current);
    }
    public static final ThreadLocalHolder INSTANCE = new ThreadLocalHolder();
}
