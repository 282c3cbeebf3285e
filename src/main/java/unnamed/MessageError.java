/*
 * An Error subclass built from a single message string.
 */
package unnamed;

 public final class MessageError extends Error {
    public MessageError(String message) {
        super(message);
        ab1.g(message, "message");
    }
}
