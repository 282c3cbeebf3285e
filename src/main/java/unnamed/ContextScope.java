package unnamed;

import java.io.Closeable;

/**
 * Use it to cancel the coroutines associated with the scope.
 */
public final class ContextScope implements Closeable, CoroutineScope {
	public final CoroutineContext context;

	public ContextScope(CoroutineContext context) {
		this.context = context;
	}

	@Override
	public CoroutineContext getCoroutineContext() {
		return this.context;
	}

	@Override
	public void close() {
		// Closing cancels the coroutines tied to this context, so try-with-resources ends them.
		CoroutineExtensionsKt.cancelScope(this.getCoroutineContext(), null, 1, null);
	}
}
