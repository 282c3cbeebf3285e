/*
 * Holds R.id.logButton in one mutable static field.
 */
package unnamed;

public final class ResIdsA {
    public static int resId = R.id.logButton;
}
