package unnamed;

public final class Warmup {

    /**
     * Calling this only triggers loading and initialization of the class; the method has no other
     * effect.
     */
    public static void warmUp() {
        // Intentionally does nothing.
    }
}
