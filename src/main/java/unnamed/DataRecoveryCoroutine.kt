/*
 * Runs a data recovery for the settings screen and reports the outcome. A success result is passed
 * on to handleRecoverySuccess, and a failure is shown in an alert dialog that carries the result's
 * message.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import com.google.android.material.snackbar.Snackbar

suspend fun SettingsFragment.recoverData(recoverySnackbar: Snackbar, context: Context) {
    val dataRecovery = DataRecovery()
    when (val dataRecoveryResult = dataRecovery.execute()) {
        is DataRecovery.Result.Success -> {
            // Both outcomes dismiss the snackbar before anything is logged or shown.
            recoverySnackbar.dismiss()
            Logger2.channel("Settings"+EventCategory.SYSTEM.label).debug("Data recovery succeeded")
            handleRecoverySuccess(dataRecoveryResult)
        }
        is DataRecovery.Result.Failure -> {
            recoverySnackbar.dismiss()

            Logger2.channel("Settings"+EventCategory.SYSTEM.label).debug("Data recovery failed")
            // The dialog has only an OK button with no listener, so it just closes and offers no
            // retry.
            AlertDialog.Builder(context)
                    .setTitle(R.string.fragment_settings_data_recovery_failed)
                    .setMessage(dataRecoveryResult.msg)
                    .setPositiveButton(R.string.ok, null)
                    .show()
        }
    }
}
