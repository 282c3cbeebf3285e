/*
 * Live collection view over the values of a BackingMap. size, contains, iteration, removal and
 * clear all go to the map, so changes show up in both directions. Adding is rejected, since a bare
 * value has no key to store it under.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapValues<V> extends SizedCollection<V> {

	public final BackingMap<?, V> backingMap;

	public MapValues(BackingMap<?, V> backing) {
		super();
		backingMap = backing;
	}

	@Override
	public int computeSize() {
		return backingMap.size();
	}

	/**
	 * Always throws UnsupportedOperationException, whatever the element.
	 */
	@Override
	public boolean add(V element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(Collection<? extends V> elements) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clear() {
		backingMap.clear();
	}

	@Override
	public boolean contains(Object element) {
		return backingMap.containsValue(element);
	}

	@Override
	public boolean isEmpty() {
		return backingMap.isEmpty();
	}

	@Override
	public Iterator<V> iterator() {
		return backingMap.valuesIterator();
	}

	@Override
	public boolean remove(Object element) {
		// Unchecked cast to V; removal is handed to the map's removeValue.
		return backingMap.removeValue((V) element);
	}

	/**
	 * Calls the map's checkIsMutable before the inherited bulk removal; retainAll below follows
	 * the same order.
	 */
	@Override
	public boolean removeAll(Collection<? extends Object> elements) {
		backingMap.checkIsMutable();
		return super.removeAll(elements);
	}

	@Override
	public boolean retainAll(Collection<? extends Object> elements) {
		backingMap.checkIsMutable();
		return super.retainAll(elements);
	}
}
