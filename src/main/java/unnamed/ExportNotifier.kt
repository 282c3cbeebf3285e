package unnamed

/** Receives the entries of an export and the stage changes of their uuids. */
interface ExportNotifier {
    fun notifyProgress(progressStateModel: ExportItem)

    fun notifyExportState(uuids: Array<String>, exportState: ExportState, integer: Int?)
}
