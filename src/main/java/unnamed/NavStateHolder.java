/*
 * Holds only one nested static class, which has no members.
 */
package unnamed;

public class NavStateHolder {

    public static class EmptyHolder {
    }
}
