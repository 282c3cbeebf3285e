/*
 * AppException raised with a message and, optionally, an underlying cause, both passed straight to
 * the superclass.
 */
package unnamed;

public class ProcessingException extends AppException {
    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(String message, Throwable inner) {
        super(message, inner);
    }
}
