/*
 * An item list that holds DelayedTask entries and passes false to its base.
 */
package unnamed;

public final class FlaggedItemList extends BaseItemList<DelayedTask> {

    public FlaggedItemList() {
        super(false);
    }
}
