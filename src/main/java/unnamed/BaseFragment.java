package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The base of the app's screens: inflates {@link #getLayoutId()}, then calls the view hooks in order
 * (bindViews, setupViews, onViewCreated, onViewsBound, onViewReady).
 */
public abstract class BaseFragment extends Fragment {

    /** The toolbar title a screen sets for itself; null keeps the current one. */
    public String title;

    public abstract int getLayoutId();

    /** The main activity that hosts this screen. */
    public de.prinotro.eva4mobile.common.NavigationDrawerActivity getHostActivity() {
        return (de.prinotro.eva4mobile.common.NavigationDrawerActivity) getActivity();
    }

    /** The activity that hosts this screen. */
    public NavigationHost getNavigationHost() {
        return (NavigationHost) requireActivity();
    }

    /** The toolbar title of this screen; null keeps the current one. */
    public String getTitle(Context context) {
        return title;
    }

    /** The line under the title; null when the screen has none. */
    public String getSubtitle(Context context) {
        return null;
    }

    /** What the screen shows, in words; by default its subtitle. */
    public String getDescription(Context context) {
        return getSubtitle(context);
    }

    /** Called each time the screen starts, with its view. */
    public void onStart(View view) {
    }

    public void bindViews(View view) {
    }

    public void setupViews(View view) {
    }

    public void onViewCreated(View view) {
    }

    public void onViewsBound(View view) {
    }

    public void onViewReady(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            onStart(view);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupViews(view);
        onViewCreated(view);
        onViewsBound(view);
        onViewReady(view);
    }
}
