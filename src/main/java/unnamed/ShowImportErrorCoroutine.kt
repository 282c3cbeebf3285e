/*
 * Suspending callback that replaces the progress dialog's message with the fixed error message.
 */
package unnamed

import android.app.ProgressDialog

internal class ShowImportErrorCoroutine(private val dialog: ProgressDialog, private val message: String): suspend () -> Unit {
    override suspend fun invoke() {
        dialog.setMessage(message)
    }
}
