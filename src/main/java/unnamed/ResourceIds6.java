/*
 * Holds a single mutable static integer resource identifier.
 */
package unnamed;

public final class ResourceIds6 {
    public static int resId = 2130968885;
}
