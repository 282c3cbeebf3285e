/*
 * Supplies a value of type T and tests candidate values of T.
 */
package unnamed;

public interface Selector<T> {
    T get();

    boolean test(T t);
}
