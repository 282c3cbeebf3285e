/*
 * Offers export targets on devices below Nougat and copies files to the one the user picks.
 * loadStorageOptions lists the app's export directory, mounted secondary storage volumes and
 * attached USB mass-storage devices. For any target other than local storage, exportFiles
 * suspends, opens the system directory picker and finishes when the launcher callback copies the
 * files into the chosen tree. The pending request sits in currentState between launch and result.
 * attach fetches the USB manager and registers the USB broadcast receiver, which is unregistered
 * on ON_DESTROY, so USB options and permission requests depend on attach having run.
 */
package de.prinotro.eva4mobile.transfer.io

import kotlinx.coroutines.Dispatchers

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Environment
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.EnvironmentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import de.prinotro.eva4mobile.R
import de.prinotro.eva4mobile.common.PrinotroApp
import androidx.documentfile.provider.DocumentFile
import de.prinotro.eva4mobile.transfer.io.ExternalStorageCompat.ExportResult.ExportFailure
import de.prinotro.eva4mobile.transfer.io.ExternalStorageCompat.ExportResult.ExportSuccess
import androidx.core.net.toFile
import unnamed.AppStorage2
import unnamed.CallbackAwaiter
import unnamed.ExportOption2
import unnamed.FieldGeoUtils
import unnamed.Logger2
import java.io.IOException
import kotlinx.coroutines.withContext

class PreNougatExternalStorage(
    lifecycleOwner: LifecycleOwner,
    activityResultCaller: ActivityResultCaller): ExternalStorageCompat(lifecycleOwner), LifecycleObserver {

    private var usbManager: UsbManager? = null
    /**
     * Registered in the constructor because androidx requires result launchers to be registered
     * before the caller reaches STARTED.
     */
    val launcher = activityResultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // A result that arrives with no pending request is dropped, since no coroutine is waiting
        // for it.
        val params = currentState ?: return@registerForActivityResult
        if(result.resultCode == Activity.RESULT_OK && data != null) {
            params.callback.onSuccess(buildExportResult(data, params.files, params.option))
        } else {
            // Cancelling the picker or returning no data still resolves the continuation, so the
            // awaiting exportFiles call does not hang.
            params.callback.onSuccess(ExportFailure(R.string.i18n_export_unknown_error))
        }
        // Cleared only after the callback has been resolved, so a later result cannot complete the
        // same continuation a second time.
        currentState = null
    }
    private var currentState: CurrentState? = null
    private var permissionGranted = false

    private val permissionReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                    Logger2.USB.info("New USB device connected. Checking for permission if needed.").also {
                        requestUsbPermissions()
                    }
                }
                "de.prinotro.eva4mobile.USB_PERMISSION" -> {
                    // A missing extra counts as denied.
                    permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    if(permissionGranted) {
                        Logger2.USB.info("User granted permission to write to usb accessory")
                    } else {
                        Logger2.USB.warning("User denied permission to write to usb accessory")
                    }
                }
            }
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun attach(context: Context) {
        super.attach(context)
        // If the service is unavailable, usbManager stays null and USB options and permission
        // requests are skipped.
        context.getSystemService(Context.USB_SERVICE)?.let {
            usbManager = it as UsbManager
        }
        val filter = IntentFilter().apply {
            addAction("de.prinotro.eva4mobile.USB_PERMISSION")
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        }
        // This registration is undone in onStop.
        context.registerReceiver(permissionReceiver, filter)
    }

    override suspend fun exportFiles(option: ExportOption2, files: List<Uri>): ExportResult {
        return when(option) {
            is ExportOption2.LocalStorage -> {
                //save only -> nothing to copy
                ExportSuccess(option, files.size, option.path)
            }
            else -> {
                // The picker returns a tree URI, which buildExportResult opens as a DocumentFile
                // directory.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                CallbackAwaiter.await<ExportResult> {
                    // The state must be stored before launching, because the launcher callback
                    // reads it.
                    currentState = CurrentState(it, files, option)
                    launcher.launch(intent)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onStop() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example when attach never ran.
            context.unregisterReceiver(permissionReceiver)
        } catch(e: IllegalArgumentException) {
            Logger2.log.warn("Already unregistered %s", e.message)
        }
    }

    private fun requestUsbPermissions() {
        // Permission is requested for each attached device that lacks it. The answer arrives as
        // the USB_PERMISSION broadcast handled by permissionReceiver.
        val usbManager = usbManager ?: return
        for(device in usbManager.deviceList?.values.orEmpty()) {
            device?.let { usbDevice ->
                if(!usbManager.hasPermission(usbDevice)) {
                    //request permission
                    val pi = PendingIntent.getBroadcast(context, 0, Intent("de.prinotro.eva4mobile.USB_PERMISSION"), 0)
                    usbManager.requestPermission(usbDevice, pi)
                }
            }
        }
    }

    private fun buildExportResult(intent: Intent, files: List<Uri>, option: ExportOption2): ExportResult {
        // After the owner is destroyed, the result is reported as a failure instead of touching
        // the context.
        if(!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return ExportFailure(R.string.i18n_export_unknown_error)
        val uri = intent.data
        if(uri == null) {
            return ExportFailure(R.string.i18n_export_unknown_error)
        } else {
            val usbDocument = DocumentFile.fromTreeUri(context, uri)
            // Only a non-null document that is not a directory is rejected here. A null document
            // is passed on to copyIntoDirectory.
            if(usbDocument?.isDirectory == false) {
                //the chosen document is no directory -> the user has to pick a valid directory
                Logger2.EXPORT_LEGACY.channel.info("EXPORT 21 < API < 24: No valid directory chosen by user").also {
                    return ExportFailure(R.string.i18n_export_external_only_root_folder)
                }
            }

            var successCount = 0
            files.forEach { srcFile ->
                //copy each source file into its corresponding directory in the usb storage
                val dstFile = copyIntoDirectory(srcFile, usbDocument)
                // androidx toFile throws IllegalArgumentException for URIs whose scheme is not
                // file, so the source URIs must be file URIs.
                if(dstFile != null && FieldGeoUtils.copyFile(context, srcFile.toFile(), dstFile.uri)) {
                    //a copy may be reported as successful without any bytes written,
                    //so the length of the destination is checked as well
                    if(dstFile.length() > 0) {
                        successCount++
                    } else {
                        PrinotroApp.instance.reportException(IOException("Export - 0 bytes written to usb storage"))
                    }
                }
            }

            // Partial success counts as success. For example, if 2 of 3 files copy with a non-zero
            // length, the result is ExportSuccess with count 2.
            return if(successCount > 0) {
                Logger2.EXPORT_LEGACY.channel.info("EXPORT 21 < API < 24: Export of %s entities succeeded", successCount)
                ExportSuccess(option, successCount, option.path)
            } else {
                Logger2.EXPORT_LEGACY.channel.warning("EXPORT 21 < API < 24: No files could were copied successfully")
                ExportFailure(R.string.i18n_export_unknown_error)
            }
        }

    }

    override suspend fun loadStorageOptions(): List<ExportOption2> {
        return withContext(Dispatchers.IO) {
            val options = mutableListOf<ExportOption2>()
            AppStorage2.exportDir()?.let {
                val path = it.absolutePath
                val prettyPath = context.getString(R.string.export_dialog_only_save)
                // The flag returned by hasTooLittleSpace is stored in the option. The threshold
                // passed here differs from the one used for SD cards.
                val tooLittleSpace = ExternalStorageCompat.hasTooLittleSpace(it, 500L)
                options.add(ExportOption2.LocalStorage(path, prettyPath, tooLittleSpace))
            }

            //all sd-cards or external storage devices plugged in your phone
            val externalDirectories = ContextCompat.getExternalFilesDirs(context, null)
            // getExternalFilesDirs puts primary external storage at index 0, so a size above 1
            // means secondary volumes exist. Entries can be null when a volume is unavailable.
            if(externalDirectories.size > 1) {
                //the first external files directory is skipped,
                //we generate an export option for any other storage
                for((index, dir) in externalDirectories.withIndex()) {
                    if(index == 0) continue
                    val state = dir?.let { EnvironmentCompat.getStorageState(it) }
                    if (Environment.MEDIA_MOUNTED == state && dir != null) {
                        //if external storage is mounted
                        //-> add the directory as export option to the list
                        val path = dir.absolutePath
                        // The label uses the volume index. For example, with [primary, card], the
                        // card is labelled with index 1.
                        val prettyPath = context.getString(R.string.generic_sd_card_name, index)
                        val tooLittleSpace = ExternalStorageCompat.hasTooLittleSpace(dir, 1000L)
                        options.add(ExportOption2.SdCard(path, prettyPath, tooLittleSpace))
                    }
                }
            }

            //usb mass storage devices are added as export options as well
            usbManager?.deviceList?.filter {
                (it.value?.deviceClass ?: -1) == UsbConstants.USB_CLASS_MASS_STORAGE
            }?.forEach {
                // The deviceList key, the USB device name, serves as both path and label.
                val path = it.key
                val prettyPath = it.key
                val unknownSize = false
                // USB options are never created disabled.
                options.add(ExportOption2.UsbDevice(path, prettyPath, isDisabled = unknownSize))
            }

            return@withContext options
        }
    }

    /**
     * Holds everything the launcher callback needs to finish one pending exportFiles call.
     */
    private data class CurrentState(
        val callback: CallbackAwaiter.Continuation<ExportResult>,
        val files: List<Uri>,
        val option: ExportOption2)

    companion object {

    }
}
