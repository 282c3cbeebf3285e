/*
 * Asks the user in a dialog that can't be cancelled whether to import an overlay reaching the
 * formatted distance, and reports true only for OK. Without a context it reports false at once.
 */
package unnamed

import androidx.appcompat.app.AlertDialog

class OverlayConfirmDialog(
    private val fragment: ViewOptionFragment,
    private val distance: Float
) : (ResultCallback5<Boolean>) -> Unit {

    override fun invoke(callback: ResultCallback5<Boolean>) {
        val context = fragment.context ?: run {
            callback.onSuccess(false)
            return
        }

        // Back presses and outside taps can't close the dialog, so one of the two buttons always
        // reports.
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.general_confirmation_dialog_title)
            .setMessage(
                context.getString(
                    R.string.confirm_import_threshold_overlay,
                    MeasurementFormatter.getInstance().formatWithUnitDigits(distance, false, true, 0)
                )
            )
            .setPositiveButton(R.string.OK) { _, _ ->
                callback.onSuccess(true)
            }
            .setNegativeButton(R.string.SB_CANCEL) { _, _ ->
                callback.onSuccess(false)
            }
            .show()
    }
}
