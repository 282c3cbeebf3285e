/*
 * An iterable source whose elements can also be reached by index.
 */
package unnamed;

public interface ListSource<T> extends IterableSource<T> {

    IterableSource<T> elementAt(int index);

}
