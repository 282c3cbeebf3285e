/*
 * Holds a single mutable static int used as a layout resource id.
 */
package unnamed;

public final class ResourceIds4 {
    public static int primaryLayoutId = 2131297489;

}
