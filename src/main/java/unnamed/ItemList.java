/*
 * A List whose size comes from the abstract count. Subclasses still supply get, which AbstractList
 * leaves abstract.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class ItemList<E> extends AbstractList<E> implements List<E>, MappedMarker {

	public abstract int count();

	public abstract E itemAt(int indexs);

	@Override
	public final int size() {
		return count();
	}

	@Override
	public final E remove(int i) {
		return itemAt(i);
	}
}
