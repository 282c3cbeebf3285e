package unnamed

import de.prinotro.eva4mobile.transfer.io.ExternalStorageCompat.ExportResult

/**
 * Forwards the transfer result of a store or transfer export to the settings fragment
 *
 * @property fragment The fragment where the actual result processing happens
 */
class RetryTransferResultForwarder(private val fragment: SettingsFragment) : (ExportResult) -> Unit {

    /**
     * Passed for Store and Transfer exports; it ends in the same fragment handler as
     * TransferResultForwarder.
     */
    override fun invoke(exportResult: ExportResult) {
        forwardRetryResult(exportResult)
    }

    /**
     * Forward the export result to the fragment
     *
     * @param exportResult the export result
     */
    private fun forwardRetryResult(exportResult: ExportResult) {
        fragment.onFeedbackStateChange(exportResult)
    }
}
