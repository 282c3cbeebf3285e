package unnamed;

/**
 * Clears the media flag once media deletion reports back.
 */
public class ReloadListener implements ResultListener {
    public final FieldListFragment fragment;

    public ReloadListener(FieldListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPickerCallback(AppContext event, int value) {

    }

    /**
     * Any response clears the flag, whatever its type.
     */
    @Override
    public void onServiceEvent(DbResponse response) {
        FieldListFragment.getAdapter(fragment).setHasMedia(false);
    }
}
