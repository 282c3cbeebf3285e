package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Surface tracks held in memory by their key; an evicted track is read again from the database next time. */
public class TrackCache {
    public static final TrackCache instance = new TrackCache();

    private final Map<Object, Object> tracks = new ConcurrentHashMap<>();

    /** Drops the cached track of the key, then runs the given action (if any). */
    public void evict(Object key, Runnable onEvicted) {
        if (key != null) {
            tracks.remove(key);
        }
        if (onEvicted != null) {
            onEvicted.run();
        }
    }
}
