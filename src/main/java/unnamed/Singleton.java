/*
 * One eagerly created instance, shared through a public static field.
 */
package unnamed;

public final class Singleton {
    public static final Singleton instance = new Singleton();
}
