/*
 * Final AppException subtype; each constructor passes its message and/or cause unchanged to the
 * superclass.
 */
package unnamed;

public final class AppException2 extends AppException {
    public AppException2(String message) {
        super(message);
    }

    public AppException2(String error, Throwable cause) {
        super(error, cause);
    }

    public AppException2(Throwable cause) {
        super(cause);
    }
}
