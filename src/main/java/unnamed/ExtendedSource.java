/*
 * Declares a subtype of Source that adds no members of its own.
 */
package unnamed;

public interface ExtendedSource extends Source {}
