/*
 * A dependency node carrying a dimension; its type depends on whether the container is a
 * HorizontalRun. Resolving stores the value and notifies every dependent once.
 */
package unnamed;

public class DimensionResolver extends Dependency {
    public int dimension;

    public DimensionResolver(LayoutElement container) {
        super(container);
        if (container instanceof HorizontalRun) {
            type = Type.HORIZONTAL_DIMENSION;
        } else {
            type = Type.VERTICAL_DIMENSION;
        }
    }

    @Override
    public void resolve(int value) {
        // Once resolved, later calls are ignored, so dependents are applied only on the first
        // resolution and the first value wins.
        if (resolved) {
            return;
        }
        resolved = true;
        this.value = value;
        for (DependencyNode node : dependents) {
            node.apply(node);
        }
    }

}
