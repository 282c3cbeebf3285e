package unnamed;

/**
 * Maps node types to their {@link ValueFactory}.
 */
public interface ComponentRegistry {
    /**
     * Fetches the value factory registered for a node type.
     *
     * @param type The node type.
     * @param <N>  Implements {@link Node}.
     * @return The {@link ValueFactory} for the node type.
     */
    <N extends Node> ValueFactory getComponent(Class<N> type);

    /**
     * addComponent returns a builder, so registrations can be chained before build creates the
     * registry that getComponent reads from.
     */
    interface Builder {

        /**
         * Registers the node type and its value factory.
         *
         * @param type    The node type.
         * @param factory The value factory for this specific node type.
         * @param <N>     Implements {@link Node}.
         * @return A builder.
         */
        <N extends Node> Builder addComponent(Class<N> type, ValueFactory factory);

        /**
         * Builds a new registry.
         *
         * @return A new {@link ComponentRegistry} which maps {@link Node} to {@link ValueFactory}.
         */
        ComponentRegistry build();
    }

}
