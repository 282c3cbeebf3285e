/*
 * Passes the binding straight to DimensionResolver and adds nothing else.
 */
package unnamed;

public class ContextualPresenter extends DimensionResolver {

    public ContextualPresenter(LayoutElement binding) {
        super(binding);
    }
}
