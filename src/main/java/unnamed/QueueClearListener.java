/*
 * Reply handler for the target deletion started in FieldListFragment: any result empties the
 * fragment's pending target list, and errors are ignored.
 */
package unnamed;

public class QueueClearListener implements ResultCallback {
    public final FieldListFragment fragment;

    public QueueClearListener(FieldListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppContext event, int value) {

    }

    @Override
    public void onResult(DbResponse response) {
        FieldListFragment.getPendingItems(fragment).clear();
    }
}
