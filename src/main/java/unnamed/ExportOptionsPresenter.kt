package unnamed

import android.content.Context

/**
 * Presents the export options found for the data recovery
 *
 * @property context The context holding the application resources
 * @property fragment The fragment that has been used
 * @property recoveryResult The result of the data recovery process
 */
class ExportOptionsPresenter(private val context: Context, private val fragment: SettingsFragment, private val recoveryResult: DataRecovery.Result.Success) : (List<ExportOption2>) -> Unit {

    override fun invoke(list: List<ExportOption2>) {
        showExportOptions(list)
    }

    /**
     * Show the export options on the screen
     *
     * @param list the options found
     */
    private fun showExportOptions(list: List<ExportOption2>) {
        // clone the list so that we don't modify the original one
        val choiceList = ArrayList<ExportOption2>()
        choiceList.addAll(list)
        // Share is always offered, after the found options, even when none were found.
        choiceList.add(ExportOption2.Share)
        val contextFinal = context
        // The choice goes to ExportOptionHandler, which receives the same context the dialog is
        // built with.
        val optionDialog = OptionDialog(
                contextFinal,
                R.string.choose_record_origin, ExportOptionHandler(fragment, recoveryResult, contextFinal)
        )
        optionDialog.show(choiceList)
    }
}
