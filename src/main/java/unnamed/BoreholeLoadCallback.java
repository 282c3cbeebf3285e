/*
 * Forwards a repository result to the fragment's host, then reloads the selected borehole's
 * details; errors are ignored.
 */
package unnamed;

public class BoreholeLoadCallback implements ResultCallback {
    private final BoreholeFragment fragment;

    public BoreholeLoadCallback(BoreholeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(DbResponse response) {
        fragment.getFragmentHost().onResult(response);
        fragment.loadBoreholeDetails();
    }

    @Override
    public void onError(AppContext type, int code) {

    }
}
