package unnamed;

import android.view.View;
import android.view.Window;

/** Sets the colours of the system bars of a window and the system UI flags of its decor view. */
public class WindowFlagsHelper {
    private final Window window;
    private final View decorView;

    public WindowFlagsHelper(Window window, View decorView) {
        this.window = window;
        this.decorView = decorView;
    }

    public void setStatusBarColor(int color) {
        window.setStatusBarColor(color);
    }

    public void setNavigationBarColor(int color) {
        window.setNavigationBarColor(color);
    }

    @SuppressWarnings("deprecation")
    public void setSystemUiFlags(int flags) {
        decorView.setSystemUiVisibility(flags);
    }
}
