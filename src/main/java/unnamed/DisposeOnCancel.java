/*
 * Completion handler that disposes the wrapped Disposable whenever invoked, ignoring the cause and
 * returning Unit.INSTANCE after casting the argument to Throwable.
 */
package unnamed;

/** Wraps a Disposable to a completion handler */
public final class DisposeOnCancel extends BaseContainer {
	public final Disposable a;

	public DisposeOnCancel(Disposable a) {
		this.a = a;
	}

	@Override
	public void a(Throwable cause) {
		a.dispose();
	}

	@Override
	public Object invoke(Object o) {
		a((Throwable)o);
		return Unit.INSTANCE;
	}

	@Override
	public String toString() {
		return "DisposeOnCancel[" + a + "]";
	}
}
