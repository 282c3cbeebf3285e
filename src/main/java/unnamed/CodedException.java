/*
 * Checked exception that wraps a cause together with an integer error code, read back through
 * getErrorCode.
 */
package unnamed;

public class CodedException extends Exception {

    public final int errorCode;

    public CodedException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
