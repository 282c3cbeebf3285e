package unnamed;

/**
 * A mapping function from one object to another.
 */
public interface Transform<I,O> {

    /**
     * Maps one input item to exactly one output value.
     */
    O apply(I item);
}
