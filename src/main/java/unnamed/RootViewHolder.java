package unnamed;

import android.view.View;

/**
 * Holds a root view.
 */
public class RootViewHolder {
    public final View rootView;

    /**
     * Initializes an instance of a [RootViewHolder] object.
     * @param rootView The rootView to hold.
     */
    public RootViewHolder(View rootView) {
        this.rootView = rootView;

    }

    /**
     * Final, so subclasses always return the view given to the constructor.
     */
    public final View getRootView() {
        return rootView;
    }

}
