/*
 * Holds a static action that does nothing, for callers that need one.
 */
package unnamed;

public final class EmptyActions
{
    /** Does nothing. */
    public static void perform() {}
}
