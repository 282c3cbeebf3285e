package unnamed;

/**
 * The app-wide navigation state: which top-level screen the main activity shows (and which project
 * page), as the drawer selection published it. Cleared back to the project screen when the app is
 * left.
 */
public final class NavStateProvider {
    private static final NavStateProvider INSTANCE = new NavStateProvider();

    private volatile NavState state = initialState();

    private NavStateProvider() {
    }

    public static NavStateProvider getInstance() {
        return INSTANCE;
    }

    /** The app starts on the project screen with no project open. */
    private static NavState initialState() {
        return new NavState(NavState.NavScreen.PROJECT, null);
    }

    public NavState getState() {
        return state;
    }

    public void setState(NavState state) {
        this.state = state;
    }

    public void clear() {
        state = initialState();
    }
}
