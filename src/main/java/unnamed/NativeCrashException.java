package unnamed;

/**
 * An exception describing a native crash read from a minidump file.
 */
public class NativeCrashException extends RuntimeException {

    /**
     * Fixed message, with no dump contents and no cause attached.
     */
    public NativeCrashException() {
        super("Native exception read from a minidump file");
    }

}
