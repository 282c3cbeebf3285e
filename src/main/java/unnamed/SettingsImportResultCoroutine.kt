/*
 * Handles activity results on the settings screen. Results for request code 3005 carry a device
 * settings string that is sent to a connected GPS device, and every other request code goes to
 * handleOtherResult. The string comes from an intent extra or, if that is blank, is read from the
 * returned content URI. The chosen device's connection state then decides whether to write the
 * string, offer a retry or show a failure dialog.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ConnectionState.CONNECTED
import unnamed.ConnectionState.CONNECTING
import unnamed.ConnectionState.CONNECTION_FAILED
import unnamed.ConnectionState.CONNECTION_LOST
import unnamed.ConnectionState.DISCONNECTED
import unnamed.ConnectionState.NONE
import unnamed.ConnectionState.UNSTABLE
import java.io.IOException

suspend fun SettingsFragment.handleSettingsImportResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
    when (requestCode) {
        3005 -> {
            // A null result intent is ignored, so nothing is shown in that case.
            resultData?.let {
                var settingsString = it.getStringExtra("EXTRA_DEVICE_SETTINGS_STRING_KEY")
                // A null or blank extra falls back to reading the whole stream behind the intent's
                // data URI as UTF-8 text, and the use block closes the reader afterwards.
                if (settingsString.isNullOrBlank()) {
                    try {
                        val contentResolver = activity?.contentResolver
                        val uri = it.data
                        // If the fragment has no activity or the intent has no URI, settingsString
                        // keeps the null or blank value taken from the extra.
                        if (contentResolver != null && uri != null) {
                            val streamContent =
                                contentResolver.openInputStream(uri)

                            settingsString =
                                streamContent?.bufferedReader(Charsets.UTF_8)?.use { reader -> reader.readText() }
                        }
                    } catch (e: IOException) {
                        Logger2.error(e)
                        Toast.makeText(requireContext(), R.string.settings_import_failed, Toast.LENGTH_SHORT)
                            .show()
                        // This return leaves the whole function, so no device lookup or write
                        // happens after a read failure.
                        return
                    }
                }

                // Only write the settings string to the last device with a GPS probe
                val gpsDevice: Device? = CarrierManager.getInstance().carrierSystem.groups.findLast { probeBundle ->
                    probeBundle.probes.any { probe -> probe.sensorType == SensorType.GPS }
                }

                // When no group has a GPS probe, gpsDevice is null and the function ends without
                // any message.
                gpsDevice?.let { forwardedDevice ->
                    val status = CarrierManager.getInstance().getConnectionState(forwardedDevice)
                    if (status == CONNECTED) {
                        val connection = CarrierManager.getInstance().deviceConnections[forwardedDevice.info.address]
                        // The write is made only over a Bluetooth connection, but the success
                        // toast below is shown in either case.
                        if (connection is BluetoothConnection) {
                            connection.write(settingsString)
                        }

                        // The toast is shown after switching to the main dispatcher.
                        withContext(Dispatchers.Main) {
                            Toast.makeText(requireContext(), R.string.settings_import_successful, Toast.LENGTH_SHORT)
                                .show()
                        }
                    } else if (status == CONNECTING) {
                        // Retry passes the same request code, result code and data back to
                        // onActivityResult.
                        AlertDialog.Builder(requireContext())
                                .setTitle(R.string.settings_import_failed)
                                .setMessage(R.string.settings_device_is_currently_connecting)
                                .setPositiveButton(R.string.ok, null)
                                .setNeutralButton(R.string.retry) { _, _ ->
                                    onActivityResult(requestCode, resultCode, resultData)
                                }
                                .show()
                    } else if (status == DISCONNECTED
                        || status == CONNECTION_LOST
                        || status == CONNECTION_FAILED
                        || status == UNSTABLE
                        || status == NONE
                    ) {
                        CarrierManager.getInstance().showConnectionFailedDialog()
                    } else {
                        AlertDialog.Builder(requireContext())
                                .setTitle(R.string.settings_import_failed)
                                .setMessage(R.string.settings_device_is_not_connected)
                                .setPositiveButton(R.string.ok, null)
                                .show()
                    }
                }
            }
        }
        else -> handleOtherResult(requestCode, resultCode, resultData)
    }
}
