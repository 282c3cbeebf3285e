/*
 * Extends PropertyReference2 with a lookup of the component's Class object.
 */
package unnamed;

public interface ComponentTypeProvider extends PropertyReference2 {
	Class<?> getComponentClass();
}
