package unnamed

import de.prinotro.eva4mobile.transfer.io.ExternalStorageCompat.ExportResult

/**
 * Forwards the transfer result of the settings fragment
 *
 * @property fragment The fragment where the actual result processing happens
 */
class TransferResultForwarder(private val fragment: SettingsFragment) : (ExportResult) -> Unit {

    /**
     * ExportOptionHandler passes this for copy-to-directory exports; the result reaches the
     * fragment unchanged.
     */
    override fun invoke(res: ExportResult) {
        forwardTransferResult(res)
    }

    /**
     * Forward the export result to the fragment
     *
     * @param res the export result
     */
    private fun forwardTransferResult(res: ExportResult) {
        fragment.onFeedbackStateChange(res)
    }
}
