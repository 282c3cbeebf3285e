/*
 * Holds one resource id as a mutable static int field.
 */
package unnamed;

public final class ResourceIds2
{
	public static int resourceId = 2131034118;
}
