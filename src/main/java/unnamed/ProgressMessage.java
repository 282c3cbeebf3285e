/*
 * Creates an indeterminate, non-cancelable dialog and ties its closing to the lifecycle at
 * construction; callers then show, update and dismiss it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/** A progress dialog with a message that closes itself when the lifecycle of its screen ends. */
public class ProgressMessage {
    private final ProgressDialog dialog;

    public ProgressMessage(Lifecycle lifecycle, Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        // The observer is registered in the constructor, so the dialog is closed on ON_DESTROY
        // even if the caller never dismisses it.
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Dismissing only a showing dialog lets callers and the ON_DESTROY observer both call this
        // more than once.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
