/*
 * Reply handler for the media deletion started in FieldListFragment: any result turns the
 * adapter's media visibility off, and errors are ignored.
 */
package unnamed;

public class ReloadListener implements ResultCallback {
    public final FieldListFragment fragment;

    public ReloadListener(FieldListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(AppContext event, int value) {

    }

    @Override
    public void onResult(DbResponse response) {
        FieldListFragment.getAdapter(fragment).setMediaVisible(false);
    }
}
