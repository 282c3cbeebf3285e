/*
 * Declares a one-method contract for stopping work: cancel() takes no arguments and returns
 * nothing.
 */
package unnamed;

public interface Cancelable {
	void cancel();
}
