/*
 * Holds one shared marker value, -1; not final, so reassignable.
 */
package unnamed;

public abstract class UnsetValues {

    public static int UNSET = -1;

}
