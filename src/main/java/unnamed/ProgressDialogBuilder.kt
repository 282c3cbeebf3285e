/*
 * Wraps one ProgressDialog and sets its message and cancelability through chained calls. show
 * registers a lifecycle observer and then shows the dialog.
 */
package unnamed

import android.app.ProgressDialog
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Builds a progress dialog that is dismissed at the latest when [lifecycle] is destroyed.
 */
class ProgressDialogBuilder(private val lifecycle: Lifecycle, context: Context) {
    @Suppress("DEPRECATION")
    private val dialog = ProgressDialog(context)

    fun setMessage(message: String): ProgressDialogBuilder {
        dialog.setMessage(message)
        return this
    }

    fun setCancelable(cancelable: Boolean): ProgressDialogBuilder {
        dialog.setCancelable(cancelable)
        return this
    }

    @Suppress("DEPRECATION")
    fun show(): ProgressDialog {
        // A new observer is added on each show call. On ON_DESTROY it dismisses only a dialog that
        // is still showing, and leaves one already closed alone.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing) {
                dialog.dismiss()
            }
        })
        dialog.show()
        return dialog
    }
}
