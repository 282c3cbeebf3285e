/*
 * Provides one shared map with no entries: every query answers as empty, and every mutator,
 * including remove and clear, throws UnsupportedOperationException. The standard Map methods
 * delegate to getter-style helpers that return shared empty set and list singletons.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A type of {@link Map} that has no entries. Immutable and serializable.
 */
public final class EmptyMap implements Map, Serializable, IteratorMarker {
    public final static EmptyMap INSTANCE = new EmptyMap();

    public boolean hasValue(Void value) {
        // Null is rejected by the not-null check before false is returned.
        Intrinsics.checkNotNullParameter(value, "value");
        return false;
    }

    public Set<Entry> getEntries() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set<Entry> entrySet() {
        return getEntries();
    }

    /**
     * Equal to any Map that is empty, whatever its class.
     */
    public boolean equals(Object other) {
        return (other instanceof Map) && ((Map) other).isEmpty();
    }

    public Set<Object> getKeys() {
        return EmptySet.INSTANCE;
    }

    public int getSize() {
        return 0;
    }

    public Collection getValueCollection() {
        return EmptyList.INSTANCE;
    }

    /**
     * Zero matches the Map contract, where the hash is the sum of entry hashes and an empty map
     * has none.
     */
    public int hashCode() {
        return 0;
    }

    public Void remove(Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object key) {
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        // Void cannot be instantiated, so no value passes this check and the method returns false
        // for every argument, null included.
        if (!(value instanceof Void)) return false;
        return hasValue((Void) value);
    }

    /**
     * Returns null for every key, including null.
     */
    public Void get(Object key) {
        return null;
    }

    public boolean isEmpty() {
        return true;
    }

    public final Set<Object> keySet() {
        return getKeys();
    }

    public Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public void putAll(Map from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final int size() {
        return getSize();
    }

    public String toString() {
        return "{}";
    }

    public final Collection values() {
        return getValueCollection();
    }
}
