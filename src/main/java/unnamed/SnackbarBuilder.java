/*
 * Setters collect the text, duration, swipe setting and progress flag. build makes a Material bar
 * that starts indefinite and wraps it with the chosen duration, so that duration applies only
 * after auto-dismiss is switched on. build then applies the swipe setting and, when a lifecycle
 * was given, dismisses the message on ON_DESTROY.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * Builds a {@link Snackbar} on a view, or on the screen of an activity whose lifecycle owns it (the message is
 * dismissed when that lifecycle is destroyed). A progress text adds a spinning progress bar to the message.
 */
public class SnackbarBuilder {
    private final View parent;
    private final Lifecycle lifecycle;
    private final Context context;
    private CharSequence text = "";
    /**
     * The default is Material's LENGTH_LONG constant; setDuration replaces it with a count of
     * milliseconds.
     */
    private int duration = com.google.android.material.snackbar.Snackbar.LENGTH_LONG;
    private boolean cancelable = true;
    private boolean progress;

    public SnackbarBuilder(View parent, Context context) {
        this.parent = parent;
        this.lifecycle = null;
        this.context = context;
    }

    public SnackbarBuilder(Lifecycle lifecycle, Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; the message is
        // anchored to the activity's content view.
        this.parent = ((Activity) context).findViewById(android.R.id.content);
        this.lifecycle = lifecycle;
        this.context = context;
    }

    public SnackbarBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public SnackbarBuilder setText(int textRes) {
        return setText(context.getString(textRes));
    }

    /**
     * The progress flag stays on even if setText is called again afterwards.
     */
    public SnackbarBuilder setProgressText(CharSequence text) {
        this.progress = true;
        return setText(text);
    }

    public SnackbarBuilder setDuration(long millis) {
        // The cast keeps only the low 32 bits, so values above Integer.MAX_VALUE wrap around.
        this.duration = (int) millis;
        return this;
    }

    public SnackbarBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public Snackbar build() {
        com.google.android.material.snackbar.Snackbar bar = com.google.android.material.snackbar.Snackbar.make(
                parent, text, com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE);
        // The spinner is added as the last child of the bar's view, after its existing content.
        if (progress) {
            ((ViewGroup) bar.getView()).addView(new ProgressBar(context));
        }
        Snackbar snackbar = new Snackbar(bar, duration);
        snackbar.setDismissible(cancelable);
        if (lifecycle != null) {
            lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                // Every other lifecycle event leaves the message alone.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    snackbar.dismiss();
                }
            });
        }
        return snackbar;
    }

    /** Builds the message and shows it. */
    public Snackbar show() {
        return build().show();
    }
}
