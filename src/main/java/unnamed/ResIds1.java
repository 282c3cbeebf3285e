/*
 * Exposes one mutable public static int whose value matches its name.
 */
package unnamed;

public final class ResIds1 {
    public static int value2130969522 = 2130969522;
}
