/*
 * Exposes one mutable public static int whose value matches its name.
 */
package unnamed;

public final class ResIds22 {
    public static int value2131887240 = 2131887240;
}
