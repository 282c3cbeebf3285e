package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Blocks all touches with a transparent overlay window above every app. The block is taken down
 * while the main activity is paused (it is then pending) and put up again on resume.
 */
public final class TouchBlockManager {

    private final Context context;
    private View overlay;
    private boolean active;
    private boolean pending;

    public TouchBlockManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isActive() {
        return active;
    }

    public boolean isPending() {
        return pending;
    }

    /** Puts up the overlay; without the overlay permission the block stays pending. */
    public void block(Activity activity, boolean showHint) {
        if (!Settings.canDrawOverlays(activity)) {
            pending = true;
            return;
        }
        if (overlay == null) {
            overlay = new View(context);
            overlay.setOnTouchListener((v, event) -> true);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            windowManager().addView(overlay, params);
        }
        active = true;
        pending = false;
        if (showHint) {
            Toast.makeText(activity, "Touch block on: hold left and right to leave it", Toast.LENGTH_LONG).show();
        }
    }

    /** Takes the overlay down; the block is neither active nor pending afterwards. */
    public void unblock(Activity activity, boolean showHint) {
        removeOverlay();
        active = false;
        pending = false;
        if (showHint) {
            Toast.makeText(activity, "Touch block off", Toast.LENGTH_SHORT).show();
        }
    }

    /** Takes an active block down while the activity is paused; it stays pending. */
    public void pause(Activity activity) {
        if (active) {
            removeOverlay();
            active = false;
            pending = true;
        }
    }

    /** Puts a pending block up again, or the one asked for before the overlay permission came. */
    public void resume(Activity activity, boolean showHint) {
        if (!active) {
            block(activity, showHint);
        }
    }

    private void removeOverlay() {
        if (overlay != null) {
            windowManager().removeView(overlay);
            overlay = null;
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
