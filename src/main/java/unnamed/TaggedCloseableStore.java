package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds values by tag and a set of Closeable, and closes them when cleared.
 */
public abstract class TaggedCloseableStore {

    public final Map<String, Object> taggedValues = new HashMap<>();

    public final Set<Closeable> closeables = new LinkedHashSet<>();


    public volatile boolean cleared = false;

    /**
     * Called at the end of {@link #clear()}.
     */
    public void onCleared() {
    }

    /**
     * Marks this store as cleared and closes every tagged value and closeable.
     */
    public final void clear() {
        // Set before closing, so a concurrent putTagIfAbsent that lands afterwards sees it and
        // closes its own value.
        cleared = true;
        if (taggedValues != null) {
            synchronized (taggedValues) {
                // Only values that implement Closeable are closed; others are left as they are.
                for (Object item : taggedValues.values()) {
                    closeQuietly(item);
                }
            }
        }

        if (closeables != null) {
            synchronized (closeables) {
                // Closed in insertion order, and the set keeps each closeable only once.
                for (Closeable key : closeables) {
                    closeQuietly(key);
                }
            }
        }
        onCleared();
    }

    /**
     * Returns the value stored under the specified key.
     *
     * @param key The key used to identify the object to be returned.
     * @return The {@code T} instance, or {@code null} if the object has not been
     * set.
     */
    //noinspection unchecked
    public <T> T getTag(String key) {
        if (taggedValues == null) {
            return null;
        }
        synchronized (taggedValues) {
            //noinspection unchecked
            return (T) taggedValues.get(key);
        }
    }

    /**
     * An existing non-null value wins and is returned. The given value is stored only when none is
     * present.
     */
    public <T> T putTagIfAbsent(String name, T value) {
        synchronized (taggedValues) {
            Object oldValue = taggedValues.get(name);
            if (oldValue == null) {
                taggedValues.put(name, value);
            }
            value = (T) ((oldValue != null) ? oldValue : value);
        }
        // A store that is already cleared closes the value right away.
        if (cleared) {
            // Closes whichever value is returned, whether it was already stored or just added.
            closeQuietly(value);
        }
        return value;
    }


    /**
     * An IOException is rethrown unchecked, so in clear() a failing close skips the remaining
     * values and onCleared().
     */
    public static void closeQuietly(Object closeable) {
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
