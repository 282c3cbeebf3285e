/*
 * Supplies an Operation of unspecified result type on each produce call.
 */
package unnamed;

public interface Producer {
    Operation<?> produce();
}
