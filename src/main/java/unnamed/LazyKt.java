/*
 * Factories for Lazy values: lazy always builds a SynchronizedLazy, while b picks the
 * implementation from the given mode after passing both arguments to Intrinsics.g.
 */
package unnamed;

public class LazyKt {
	public static final <T> Lazy<T> lazy(EmptyCallback<? extends T> initializer) {
		Intrinsics.g(initializer, "initializer");
		return new SynchronizedLazy<T>(initializer, null, 2, null);
	}

	public static final <T> Lazy<T> b(LazyMode mode, EmptyCallback<? extends T> initializer) {
		Intrinsics.g(mode, "mode");
		Intrinsics.g(initializer, "initializer");
		Lazy result;
		switch (mode) {
			case SYNCHRONIZED:
				result = new SynchronizedLazy<T>(initializer, null, 2, null);
				break;
			case PUBLICATION:
				result = new SafePublicationLazy<T>(initializer);
				break;
			case NONE:
				result = new NoLazy<T>(initializer);
				break;
			default:
				// Reached only for a mode outside the three listed cases.
				throw new NoWhenBranchMatchedException();
		}
		return result;
	}
}
