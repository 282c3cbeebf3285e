/*
 * An action tied to a start and end index that subclasses apply to an ActionTarget.
 */
package unnamed;

public abstract class IndexedAction {

    public final int startIndex;
    public final int endIndex;

    public IndexedAction(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public abstract void perform(ActionTarget target);
}
