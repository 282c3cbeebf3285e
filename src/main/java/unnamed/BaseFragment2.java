package unnamed;

import android.content.Context;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;

/**
 * The base of the field evaluation screens: a BaseFragment that shows one field of a project in the
 * navigation drawer activity.
 */
public abstract class BaseFragment2 extends BaseFragment implements FieldIdentityProvider, ProjectHolder {

    /** Called when the screen is shown again or hidden. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** The toolbar title; that of getTitle. */
    public String getToolbarTitle(Context context) {
        return getTitle(context);
    }

    /** The hosting activity, or null while the fragment is not attached to one. */
    public NavigationDrawerActivity getHostActivity() {
        return getActivity() instanceof NavigationDrawerActivity ? (NavigationDrawerActivity) getActivity() : null;
    }

    /** True while the screen is attached and can take user actions. */
    public boolean isInteractionAllowed() {
        return isAdded() && !isDetached() && getContext() != null;
    }
}
