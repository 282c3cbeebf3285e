/*
 * An IntConsumer that appends each accepted int, boxed, to the list given at construction. Results
 * are read by the caller through its own list reference.
 */
package unnamed;

import java.util.List;

import java8.util.function.IntConsumer;

public final class IntCollector implements IntConsumer {
	public final List values;

	public IntCollector(List values) {
		this.values = values;
	}

	@Override
	public final void accept(int it) {
		this.values.add(it);
	}
}
