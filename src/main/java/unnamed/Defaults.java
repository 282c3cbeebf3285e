/*
 * Exposes kotlinx coroutine dispatchers as static constants: the default pool as PRIMARY, the IO
 * pool as SECONDARY and the unconfined dispatcher as TERTIARY. Only PRIMARY and SECONDARY have
 * getters.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Holds fixed dispatchers. getDefaultConfig returns the main dispatcher on every call.
 */
public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final CoroutineDispatcher PRIMARY = Dispatchers.getDefault();
    public static final CoroutineDispatcher TERTIARY = Dispatchers.getUnconfined();
    public static final CoroutineDispatcher SECONDARY = Dispatchers.getIO();

    public static final CoroutineDispatcher getPrimary() {
        return PRIMARY;
    }

    public static final CoroutineDispatcher getSecondary() {
        return SECONDARY;
    }

    public static final MainCoroutineDispatcher getDefaultConfig() {
        MainCoroutineDispatcher config;
        // The main dispatcher is fetched on each call rather than held in a constant like the
        // others.
        config = Dispatchers.getMain();
        return config;
    }
}
