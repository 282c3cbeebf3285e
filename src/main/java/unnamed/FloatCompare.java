/*
 * Compares two floats by absolute value; true only when |a| exceeds |b|.
 */
package unnamed;

public final class FloatCompare {
    public static boolean isAbsGreater(float a, float b) {
        return Math.abs(a) > Math.abs(b);
    }
}
