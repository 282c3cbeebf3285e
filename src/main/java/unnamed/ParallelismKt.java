/*
 * Rejects parallelism levels below 1 with IllegalArgumentException, so 0 or -3 throw while 1
 * passes.
 */
package unnamed;

public final class ParallelismKt {
    public static final void requirePositiveParallelism(int parallelism) {
        if (!(parallelism >= 1)) {
            throw new IllegalArgumentException(("Expected positive parallelism level, but got " + parallelism).toString());
        }
    }
}
