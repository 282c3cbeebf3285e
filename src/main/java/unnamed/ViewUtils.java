package unnamed;

import android.view.View;

/** View helpers. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Shows the view or hides it; a hidden view keeps its space only when keepSpace is set. */
    public static void setVisible(View view, boolean visible, boolean keepSpace) {
        view.setVisibility(visible ? View.VISIBLE : keepSpace ? View.INVISIBLE : View.GONE);
    }

    public static void setVisible(View view, boolean visible) {
        setVisible(view, visible, false);
    }
}
