/*
 * Holds the tag key under which ViewTagHelper stores a view's owner.
 */
package unnamed;

public final class ViewTagKeys {
    static public int viewTagKey = 2131297491;
}
