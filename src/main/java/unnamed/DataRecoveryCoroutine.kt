package unnamed

import android.app.AlertDialog
import android.content.Context

suspend fun SettingsFragment.recoverData(recoverySnackbar: c80, context: Context) {
    val dataRecovery = DataRecovery()
    when (val dataRecoveryResult = dataRecovery.recover()) {
        is DataRecovery.Result.Success -> {
            // Both outcomes call f on the snackbar before anything is logged or shown.
            recoverySnackbar.f()
            // The channel name is "Settings" joined directly to the category label.
            AppLogger.channel("Settings"+EventCategory.SYSTEM.label).debug("Data recovery succeeded")
            handleRecoverySuccess(dataRecoveryResult)
        }
        is DataRecovery.Result.Fail -> {
            recoverySnackbar.f()

            AppLogger.channel("Settings"+EventCategory.SYSTEM.label).debug("Data recovery failed")
            // The reason from the failed result becomes the dialog message.
            AlertDialog.Builder(context)
                    .setTitle(R.string.fragment_settings_data_recovery_failed)
                    .setMessage(dataRecoveryResult.reason)
                    .setPositiveButton(R.string.ok, null)
                    .show()
        }
    }
}
