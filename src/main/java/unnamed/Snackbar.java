package unnamed;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * A status message at the bottom of a screen, shown through Material's Snackbar. It stays until it is dismissed,
 * unless auto-dismiss is on: then it hides after its duration. Whether the user may swipe it away is set by
 * {@link #setDismissible(boolean)}. Made by {@link SnackbarBuilder}.
 */
public class Snackbar {
    private final com.google.android.material.snackbar.Snackbar bar;
    private final int duration;

    Snackbar(com.google.android.material.snackbar.Snackbar bar, int duration) {
        this.bar = bar;
        this.duration = duration;
        bar.setDuration(com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
    }

    public Snackbar show() {
        bar.show();
        return this;
    }

    public void dismiss() {
        bar.dismiss();
    }

    public boolean isShown() {
        return bar.isShown();
    }

    public void setText(CharSequence text) {
        bar.setText(text);
    }

    public View getView() {
        return bar.getView();
    }

    /** Whether a swipe may dismiss the message. */
    public void setDismissible(boolean dismissible) {
        bar.setBehavior(new BaseTransientBottomBar.Behavior() {
            @Override
            public boolean canSwipeDismissView(View child) {
                return dismissible;
            }
        });
    }

    /** On: the message hides after its duration; off: it stays until dismissed. */
    public void setAutoDismiss(boolean autoDismiss) {
        bar.setDuration(autoDismiss ? duration : com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
    }
}
