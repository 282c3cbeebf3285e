package unnamed;

/**
 * An Operation that also reports how many arguments it takes.
 */
public interface ArityFunction<R> extends Operation<R> {
    /**
     * @return The arity of this function.
     */
    int getArity();
}
