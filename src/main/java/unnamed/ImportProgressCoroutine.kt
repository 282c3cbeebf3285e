/*
 * Suspending callback that rewrites the progress dialog's message for one import pipeline step.
 */
package unnamed

import android.app.ProgressDialog
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline

internal class ImportProgressCoroutine(private val step: ImportPipeline.Step, private val dialog: ProgressDialog, private val fragment: DataTransferFragment, private val text: String?): suspend () -> Unit {
    override suspend fun invoke() {
        if(step == ImportPipeline.Step.CANCELLING) {
            dialog.setMessage(fragment.getString(step.messageId))
        } else if (dialog.progress != -1) {
            dialog.setMessage("${text ?: ""} ${fragment.getString(step.messageId)}")
        }
    }
}
