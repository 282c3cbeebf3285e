/*
 * Holds one resource id in a public mutable static field.
 */
package unnamed;

public final class ThemeResourceIds {

    public static int resourceId = 2130968734;
}
