package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EntryRegistry {
  public final HashMap<String, TaggedCloseableStore> entries = new HashMap<>();

  /**
   * Each store is cleared before the map drops its reference.
   */
  public final void clear() {
    for (TaggedCloseableStore store : entries.values()) {
      store.clear();
    }
    entries.clear();
  }

  public final void put(String key, TaggedCloseableStore store) {
    // The replaced store is cleared right away, since nothing else holds it through the map.
    TaggedCloseableStore oldStore = entries.put(key, store);
    if (oldStore != null) {
        oldStore.clear();
    }
  }

  public final TaggedCloseableStore get(String key) {
    return entries.get(key);
  }

  public Set<String> keys() {
    // Returns a copy, so callers may iterate while entries change.
    return new HashSet<>(entries.keySet());
  }
}
