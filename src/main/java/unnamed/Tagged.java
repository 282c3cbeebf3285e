/*
 * Empty generic marker interface that declares no members.
 */
package unnamed;

public interface Tagged<C> {
}
