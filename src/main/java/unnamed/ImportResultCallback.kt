/*
 * Ignores events, and on any result shows the import result dialog with the success and failure
 * counts fixed at construction.
 */
package unnamed

internal class ImportResultCallback(private val fragment: DataTransferFragment, private val succeeded: Int, private val failed: Int): ResultCallback {
    override fun onEvent(type: AppContext, code: Int) {

    }

    override fun onResult(result: DbResponse<*>) {
        fragment.showImportResultDialogFor(succeeded, failed)
    }
}
