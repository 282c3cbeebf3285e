package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The base of the screens that show one project (target list, target map). The project comes in
 * the arguments under "projectDescriptorKey". setupViews binds the views, setupSurface then fills
 * them.
 */
public abstract class ProjectFragment extends BaseFragment implements ProjectHolder {

    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the project screens bring their own options menu (create, sort, export)
        setHasOptionsMenu(true);
    }

    /** The text shown while the screen has no items; null shows none. */
    public String getEmptyStateText(Context context) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    public void setupSurface(View view) {
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        setupSurface(view);
    }

    @Override
    public ProjectDescription getProjectDescription() {
        Bundle arguments = getArguments();
        Object descriptor = arguments != null ? arguments.get("projectDescriptorKey") : null;
        return descriptor instanceof ProjectDescription ? (ProjectDescription) descriptor : null;
    }

    /** Shows fragment in place of this screen, on the back stack when addToBackStack is set. */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        if (getActivity() instanceof NavigationHost) {
            ((NavigationHost) getActivity()).replaceFragment(fragment, addToBackStack);
        }
    }

    public void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }
}
