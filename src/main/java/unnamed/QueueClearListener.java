package unnamed;

/**
 * Clears the fragment's pending targets once deletion reports back.
 */
public class QueueClearListener implements ResultListener {
    public final FieldListFragment fragment;

    public QueueClearListener(FieldListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPickerCallback(AppContext event, int value) {

    }

    /**
     * Any response clears the list, whatever its type.
     */
    @Override
    public void onServiceEvent(DbResponse response) {
        FieldListFragment.getPendingItems(fragment).clear();
    }
}
