/*
 * Checked exception carrying only a message, handed to Exception.
 */
package unnamed;

public class MessageException extends Exception {
	public MessageException(final String s) {
		super(s);
	}
}
