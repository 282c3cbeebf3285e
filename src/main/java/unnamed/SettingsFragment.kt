/*
 * Settings screen that fills preference lists with options, wires change and click handlers, and
 * opens the custom preference dialogs. onCreate registers the fragment as a change listener,
 * inflates the preference XML and then calls bindPreferenceValues. After that, most user actions
 * reach this class through the handlers set there or through onSharedPreferenceChanged. Export,
 * recovery and settings-import results come back through onActivityResult or the
 * ExternalStorageCompat helper, which is attached to a context in onViewCreated. A nested
 * preference screen replaces the current one in place in onPreferenceStartScreen.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import de.prinotro.eva4mobile.common.NavigationDrawerActivity
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.config.settings.customprefs.AfListPreference
import de.prinotro.eva4mobile.config.settings.customprefs.AudioListPreference
import de.prinotro.eva4mobile.config.settings.customprefs.ColorPickerPreference
import de.prinotro.eva4mobile.config.settings.customprefs.EditTextCustomDialogPreference
import de.prinotro.eva4mobile.config.settings.customprefs.EditTextFloatIncPreference
import de.prinotro.eva4mobile.config.settings.customprefs.EditTextIntIncPreference
import de.prinotro.eva4mobile.config.settings.customprefs.EditTextPreference
import de.prinotro.eva4mobile.config.settings.customprefs.EditableScaleListPreference
import de.prinotro.eva4mobile.config.settings.customprefs.SwitchPreferenceMultiLine
import de.prinotro.eva4mobile.transfer.io.ExternalStorageCompat
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as its own callback fragment, so the preference library sends sub-screen navigation and
 * dialog display requests to the overrides below.
 */
class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener,
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback, PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback {

    /**
     * Kept after onViewCreated adds it to the list, so onPreferenceStartScreen can remove the same
     * instance on sub-screens.
     */
    private var recyclerDivider: DividerItemDecoration? = null

    /**
     * Configuration for preferences
     */
    private val settingsViewModel by lazy { AppSettings.getInstance() }

    /* Handler for file actions */
    val externalStorage = ExternalStorageCompat.create(this, this)

    /**
     * Each lazy lookup runs once on first access and keeps its result, including null. It must not
     * be touched before addPreferencesFromResource, and it keeps pointing at the first screen's
     * preference after setPreferenceScreen swaps screens.
     */
    private val primaryScaleListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_primary_scale)) }
    private val secondaryScaleListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_secondary_scale)) }
    private val aboutSystemPref by lazy { findPreference<Preference>(getString(R.string.pref_key_about_system)) }
    private val mapCachePref by lazy { findPreference<Preference>(getString(R.string.pref_key_map_cache)) }
    private val displayModeListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_display_mode)) }
    private val alarmSoundListPref by lazy { findPreference<AudioListPreference>(getString(R.string.pref_key_alarm_sound)) }
    private val notificationSoundListPref by lazy { findPreference<AudioListPreference>(getString(R.string.pref_key_notification_sound)) }
    private val lineStyleListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_line_style)) }
    private val languageListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_language)) }
    private val referenceTypeListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_reference_type)) }
    private val orientationListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_screen_orientation)) }
    private val optionValuePref by lazy { findPreference<EditTextFloatIncPreference>(getString(R.string.pref_key_option_value)) }
    private val optionSwitchPref by lazy { findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_option_enabled)) }
    private val alarmModeListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_alarm_mode)) }
    private val updateIntervalListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_update_interval)) }
    private val coordinateSystemListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_coordinate_system)) }
    private val exportStatePref by lazy { findPreference<Preference>(getString(R.string.pref_key_export_state)) }
    private val dataRecoveryPref by lazy { findPreference<Preference>(getString(R.string.pref_key_data_recovery)) }
    private val deviceIdPref by lazy { findPreference<Preference>(getString(R.string.pref_key_device_id)) }
    private val featureTogglePref by lazy { findPreference<Preference>(getString(R.string.pref_key_feature_toggle)) }
    private val minimumCountPref by lazy { findPreference<EditTextIntIncPreference>(getString(R.string.pref_key_minimum_count)) }
    private val maximumCountPref by lazy { findPreference<EditTextIntIncPreference>(getString(R.string.pref_key_maximum_count)) }
    private val mapTypeListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_map_type)) }
    private val extendedModeSwitchPref by lazy { findPreference<SwitchPreferenceMultiLine>(getString(R.string.pref_key_extended_mode)) }
    private val fieldFilterMinPref by lazy { findPreference<EditTextFloatIncPreference>(getString(R.string.pref_key_field_filter_min)) }
    private val fieldFilterMaxPref by lazy { findPreference<EditTextFloatIncPreference>(getString(R.string.pref_key_field_filter_max)) }
    private val resetMagnetometerColorsPref by lazy { findPreference<Preference>(getString(R.string.pref_key_reset_magnetometer_colors)) }
    private val resetMetalDetectorColorsPref by lazy { findPreference<Preference>(getString(R.string.pref_key_reset_metal_detector_colors)) }
    private val magnetometerPositiveColorPref by lazy { findPreference<ColorPickerPreference>(getString(R.string.pref_key_magnetometer_positive_color)) }
    private val magnetometerNeutralColorPref by lazy { findPreference<ColorPickerPreference>(getString(R.string.pref_key_magnetometer_neutral_color)) }
    private val magnetometerNegativeColorPref by lazy { findPreference<ColorPickerPreference>(getString(R.string.pref_key_magnetometer_negative_color)) }
    private val metalDetectorSignalColorPref by lazy { findPreference<ColorPickerPreference>(getString(R.string.pref_key_metal_detector_signal_color)) }
    private val metalDetectorBackgroundColorPref by lazy { findPreference<ColorPickerPreference>(getString(R.string.pref_key_metal_detector_background_color)) }
    private val deleteLicensePref by lazy { findPreference<Preference>("delete_license") }
    private val lengthListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_length_range)) }
    private val pointOfViewListPref by lazy { findPreference<AfListPreference>(getString(R.string.pref_key_point_of_view)) }
    private val gpsDevicePref by lazy { findPreference<Preference>(getString(R.string.pref_key_gps_device)) }
    private val gpsCountPref by lazy { findPreference<EditTextIntIncPreference>(getString(R.string.pref_key_gps_count)) }
    private val gpsIntervalPref by lazy { findPreference<EditTextIntIncPreference>(getString(R.string.pref_key_gps_interval)) }
    private val gpsTimeoutPref by lazy { findPreference<EditTextIntIncPreference>(getString(R.string.pref_key_gps_timeout)) }
    private val gpsLimitPref by lazy { findPreference<EditTextIntIncPreference>(getString(R.string.pref_key_gps_limit)) }
    private val gpsThresholdPref by lazy { findPreference<EditTextIntIncPreference>(getString(R.string.pref_key_gps_threshold)) }
    private val gpsFilterSwitchPref by lazy { findPreference<SwitchPreferenceMultiLine>(getString(R.string.pref_key_gps_filter)) }
    private val boreholeAnglesPref by lazy { findPreference<EditTextPreference>(getString(R.string.pref_key_borehole_angles)) }

    /**
     * Runs three steps without waiting between them: it deletes stored fields on the IO executor,
     * saves the color set for the given sensor type on a background thread, and stops the devices
     * at once.
     */
    private fun startFieldsSaveTask(choice: SensorType) {
        DeleteFieldsTask { deleted -> AppLog.debug("Fields Deleted: %b", deleted) }
            .executeOnExecutor(AppExecutors.ioExecutor())
        val activity = activity
        // Colors are saved only while the fragment is attached; when detached, fields are still
        // deleted and devices still stopped.
        if (activity != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            BackgroundTasks.execute { SensorColors.save(preferences, choice) }
        }
        CarrierManager.getInstance().stopDevices()
    }

    private fun refreshGpsSettings() {
        CarrierManager.getInstance().reconnectAll()
    }

    /**
     * Acts as a change check for the borehole angle text: returning false rejects the new value. A
     * null or empty value is rejected with no message.
     */
    private fun onBoreAnglesChanged(newValue: Any?): Boolean {
        val text = newValue as? String
        if (text.isNullOrEmpty()) {
            return false
        }
        val angles = ArrayList<Int>()
        var allValid = true
        // Every comma-separated part must parse as a whole Int. For example "10,,20" fails on the
        // empty part, and "30, 60" fails because " 60" keeps its leading space.
        for (part in text.split(',')) {
            val angle = part.toIntOrNull()
            if (angle == null) {
                allValid = false
            }
            if (angle != null) {
                angles.add(angle)
            }
        }
        if (!allValid) {
            Toast.makeText(context, "Keine validen Bohrlochwinkel eingegeben", Toast.LENGTH_LONG).show()
            return false
        }
        // The count is checked only after every part has parsed. Eleven valid angles are rejected
        // here, and ten are allowed.
        if (angles.size > 10) {
            Toast.makeText(context, "Maximal 10 Bohrlochwinkel zul\u00e4ssig", Toast.LENGTH_LONG).show()
            return false
        }
        // Valid range is 0 through 359 inclusive, so "0,90,360" is rejected because of 360.
        if (angles.any { it < 0 || it >= 360 }) {
            Toast.makeText(context, "Bohrlochwinkel m\u00fcssen zwischen 0 und 359 liegen", Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the null-context return below, so the listener is in place even if
        // inflation is skipped; onDestroy removes it.
        settingsViewModel.registerChangeListener(this)
        val context = context ?: return
        // With readAgain false, XML defaults are written only on the first run, so values the user
        // already saved are kept.
        PreferenceManager.setDefaultValues(context, R.xml.afimeter_preferences_readonly, false)
        addPreferencesFromResource(R.xml.afimeter_preferences_readonly)
        // Must follow addPreferencesFromResource, since the lazy preference fields are resolved
        // here for the first time.
        bindPreferenceValues()
    }

    fun bindPreferenceValues() {
        aboutSystemPref?.title = String.format("EVA4mobile: %s (%d, %s) %s", "2.0.4", 326, "9c726ce", "release")

        // Needs a loaded carrier system, then looks for a device group with a GPS probe. The
        // config source dialog opens only when such a device is connected; otherwise the
        // connection-failed dialog is shown.
        gpsDevicePref?.onClick {
            val context = context
            if (context != null) {
                if (CarrierManager.getInstance().getCarrierSystem() == null) {
                    Toast.makeText(context, R.string.no_configuration_loaded, Toast.LENGTH_LONG).show()
                } else {
                    // Last device of the configuration that carries a GPS probe
                    val gpsDevice = CarrierManager.getInstance().getCarrierSystem()?.getGroups()?.lastOrNull { device ->
                        device.getProbes().lastOrNull { it.getSensorType() == SensorType.GPS } != null
                    }
                    if (gpsDevice != null && CarrierManager.getInstance().getConnectionState(gpsDevice) == ConnectionState.CONNECTED) {
                        DeviceConfigDialogs.INSTANCE.showConfigSourceDialog(context, 3005, this@SettingsFragment, null)
                    } else {
                        CarrierManager.getInstance().showConnectionFailedDialog()
                    }
                }
            }
        }

        // Each list entry pairs a localized label with the enum value as a string, and that string
        // is what gets stored.
        displayModeListPref?.setEntries(DisplayMode.values().map { AfListPreference.Item(getString(it.stringRes), it.value.toString()) })
        mapTypeListPref?.setEntries(MapType.values().map { AfListPreference.Item(getString(it.stringRes), it.id) })
        // A new map type makes the cached tiles unusable, so the cache is cleared and the summary
        // reset to zero bytes right away, without measuring the cache again.
        mapTypeListPref?.onValueChanged(updatePreference = true) { _, _ ->
            AppLog.info("Maptype changed")
            MapTileCache.clear()
            mapCachePref?.summary = getString(R.string.cache_size_format, "0", getString(MapTileCache.SizeUnit.BYTE.stringRes))
        }

        val cachePref = mapCachePref
        if (cachePref != null) {
            // getSize returns an amount and a unit; the unit's string resource is formatted next
            // to the amount.
            val size = MapTileCache.getSize()
            cachePref.summary = getString(R.string.cache_size_format, size.first, getString(size.second.stringRes))
            // A click empties the tile cache and shows the zero size in the summary.
            cachePref.onClick {
                MapTileCache.clear()
                cachePref.summary = getString(R.string.cache_size_format, "0", getString(MapTileCache.SizeUnit.BYTE.stringRes))
            }
        }

        try {
            // Only .ogg and .wav files from the sounds asset folder are offered. The same array is
            // used for labels and values, so the stored value is the file name.
            val sounds = activity?.assets?.list("sounds")
                ?.filter { it.endsWith(".ogg") || it.endsWith(".wav") }
                ?.toTypedArray()
            alarmSoundListPref?.let {
                it.entries = sounds
                it.entryValues = sounds
                // The "%s" summary makes the list preference show the selected entry as its
                // summary.
                it.summary = "%s"
            }
            notificationSoundListPref?.let {
                it.entries = sounds
                it.entryValues = sounds
                it.summary = "%s"
            }
        } catch (e: IOException) {
            AppLog.error(e)
        }

        lineStyleListPref?.setEntries(LineStyle.values().map { AfListPreference.Item(getString(it.stringRes), it.value.toString()) })

        languageListPref?.let { pref ->
            pref.setEntries(Language.values().map {
                // Stored language values are the enum names in lowercase, using Locale.ROOT so
                // device locale rules do not change the casing.
                AfListPreference.Item(getString(it.stringRes), it.name.lowercase(Locale.ROOT))
            })
            pref.onValueChanged { _, newValue ->
                if (newValue != null) {
                    // The new value is applied to the app right away, not only stored.
                    PrinotroApp.instance.setLanguage(newValue)
                    AppLog.tag("javaClass" + EventCategory.INPUT).info("Config %s changed from %s", pref.key, newValue)
                }
            }
        }

        referenceTypeListPref?.let { pref ->
            val labels = ReferenceType.values().map { it.getLabel(resources) }.toMutableList()
            // A "none" choice is put first in both lists at index 0 so labels and values stay
            // aligned. The "none" label stores the INVALID name.
            labels.add(0, getString(R.string.option_none))
            val values = ReferenceType.values().map { it.name }.toMutableList()
            values.add(0, ReferenceType.INVALID.name)
            pref.setEntries(labels.mapIndexed { index, optionString -> AfListPreference.Item(optionString, values[index]) })
        }

        orientationListPref?.setEntries(ScreenOrientationMode.values().map {
            AfListPreference.Item(getString(it.stringResource), it.value.toString())
        })

        updateScaleLists()

        // The value is read with toBoolean, so anything other than "true" disables the option
        // value field.
        optionSwitchPref?.onValueChanged { _, newValue ->
            optionValuePref?.isEnabled = newValue?.toBoolean() ?: false
        }
        // Sets the starting enabled state from the current switch so it is right before any change
        // happens.
        optionValuePref?.isEnabled = optionSwitchPref?.isChecked ?: false

        alarmModeListPref?.setEntries(AlarmMode.values().map { AfListPreference.Item(getString(it.stringRes), it.value.toString()) })
        updateIntervalListPref?.setEntries(UpdateInterval.values().map { AfListPreference.Item(getString(it.stringRes), it.value.toString()) })
        coordinateSystemListPref?.setEntries(CoordinateSystem.values().map { AfListPreference.Item(it.displayName, it.id) })

        exportStatePref?.onClick {
            val safeContext = context
            if (safeContext != null) {
                // Asks for confirmation first. On confirm, a non-cancelable, indeterminate
                // progress dialog stays up until StateExport.create returns inside the coroutine.
                AlertDialog.Builder(safeContext).setTitle(R.string.export_state_title).setMessage(R.string.export_state_message)
                    .setPositiveButton(R.string.export) { _, _ ->
                        val progressDialog = ProgressDialogBuilder(lifecycle, safeContext)
                            .setMessage(getString(R.string.export_state_generating))
                            .setCancelable(false)
                            .show()
                        progressDialog.setIndeterminate(true)
                        CoroutineScope(Dispatchers.Main).launch {
                            StateExport.create(safeContext, this@SettingsFragment)
                            progressDialog.dismiss()
                        }
                    }
                    .setNegativeButton(R.string.cancel, null).show()
            }
        }

        deleteLicensePref?.onClick {
            try {
                // The toast reports whether the license files were deleted. Any exception is
                // logged and no toast is shown.
                Toast.makeText(
                    context,
                    getString(if (LicenseChecker(false).deleteLicenseFiles()) R.string.license_deleted else R.string.license_not_deleted),
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                AppLog.errorWithMessage(e, "Error deleting license file")
            }
        }

        findPreference<Preference>(getString(R.string.pref_key_storage_usage))?.let { it.onClick(ShowResetStorageDialog(it, this)) }

        dataRecoveryPref?.onClick {
            val context = context
            if (context != null) {
                // The indefinite snackbar stays visible while recovery runs and is handed to
                // recoverData.
                val recoverySnackbar = Snackbar.make(requireView(), R.string.fragment_settings_data_recovery_running, Snackbar.LENGTH_INDEFINITE)
                recoverySnackbar.show()
                lifecycleScope.launch { recoverData(recoverySnackbar, context) }
            }
        }

        deviceIdPref?.onClick {
            val context = context
            if (context != null) {
                // Android ID in groups of four, joined by dashes
                val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                    ?.chunked(4)?.joinToString("-") ?: ""
                AlertDialog.Builder(context).setTitle(R.string.device_id_title).setMessage(deviceId)
                    .setPositiveButton(R.string.ok, null).show()
            }
        }

        featureTogglePref?.let { pref ->
            pref.isVisible = resources.getBoolean(R.bool.feature_toggle_visible)
            pref.onValueChanged { _, newValue ->
                settingsViewModel.setFeatureEnabled(newValue?.toBoolean() ?: false)
                PrinotroApp.instance.applyFeatureToggle()
            }
        }

        activity?.let { activity ->
            aboutSystemPref?.let { DialogTitle(activity, "SO", "@Deprecated: HS & TK").attachTo(it) }
        }

        // Any change to extended mode stops the running devices.
        extendedModeSwitchPref?.onValueChanged { _, _ -> CarrierManager.getInstance().stopDevices() }

        // Changing either filter bound deletes stored fields in the background. The listener
        // returns true, so the new value is always accepted.
        fieldFilterMinPref?.setOnPreferenceChangeListener { _, _ ->
            DeleteFieldsTask { deleted -> AppLog.debug("Fields Deleted: %b", deleted) }
                .executeOnExecutor(AppExecutors.ioExecutor())
            true
        }
        fieldFilterMaxPref?.setOnPreferenceChangeListener { _, _ ->
            DeleteFieldsTask { deleted -> AppLog.debug("Fields Deleted: %b", deleted) }
                .executeOnExecutor(AppExecutors.ioExecutor())
            true
        }

        // Sets the three magnetometer color pickers back to the values from the settings object,
        // then stops the devices.
        resetMagnetometerColorsPref?.onClick {
            magnetometerPositiveColorPref?.setColor(settingsViewModel.getMagnetometerPositiveColor())
            magnetometerNeutralColorPref?.setColor(settingsViewModel.getMagnetometerNeutralColor())
            magnetometerNegativeColorPref?.setColor(settingsViewModel.getMagnetometerNegativeColor())
            CarrierManager.getInstance().stopDevices()
        }
        // A change to any magnetometer color deletes fields, saves the magnetometer color set and
        // stops devices through startFieldsSaveTask.
        magnetometerPositiveColorPref?.onValueChanged { _, _ -> startFieldsSaveTask(SensorType.MAGNETOMETER) }
        magnetometerNeutralColorPref?.onValueChanged { _, _ -> startFieldsSaveTask(SensorType.MAGNETOMETER) }
        magnetometerNegativeColorPref?.onValueChanged { _, _ -> startFieldsSaveTask(SensorType.MAGNETOMETER) }

        // Unlike the magnetometer reset, this one stops no devices directly.
        resetMetalDetectorColorsPref?.onClick {
            metalDetectorSignalColorPref?.setColor(settingsViewModel.getMetalDetectorSignalColor())
            metalDetectorBackgroundColorPref?.setColor(settingsViewModel.getMetalDetectorBackgroundColor())
        }
        metalDetectorSignalColorPref?.onValueChanged { _, _ -> startFieldsSaveTask(SensorType.METAL_DETECTOR) }
        metalDetectorBackgroundColorPref?.onValueChanged { _, _ -> startFieldsSaveTask(SensorType.METAL_DETECTOR) }

        // This produces 14 options: 10, 20, …, 100, then 200, 300, 400 and 500. The stored value
        // is the plain number string, and only the label goes through formatLength.
        lengthListPref?.let { pref ->
            val lengths = ArrayList<String>()
            for (length in 10..100 step 10) {
                lengths.add(length.toString())
            }
            for (length in 200..500 step 100) {
                lengths.add(length.toString())
            }
            pref.setEntries(lengths.map {
                // The label is the length formatted by MeasurementFormatter, and the stored value
                // stays the plain number string.
                AfListPreference.Item(MeasurementFormatter.getInstance().formatLength(it.toInt(), false, true), it)
            })
        }

        // Uses the same DisplayMode options as the display mode list.
        pointOfViewListPref?.setEntries(DisplayMode.values().map {
            AfListPreference.Item(getString(it.stringRes), it.value.toString())
        })

        // Each GPS parameter change reconnects all carriers so the new value takes effect.
        gpsCountPref?.onValueChanged { _, _ -> refreshGpsSettings() }
        gpsIntervalPref?.onValueChanged { _, _ -> refreshGpsSettings() }
        gpsTimeoutPref?.onValueChanged { _, _ -> refreshGpsSettings() }
        gpsFilterSwitchPref?.onValueChanged { _, _ -> refreshGpsSettings() }
        gpsThresholdPref?.onValueChanged { _, _ -> refreshGpsSettings() }
        gpsLimitPref?.onValueChanged { _, _ -> refreshGpsSettings() }

        // The validation result decides whether the typed angles are stored.
        boreholeAnglesPref?.setOnPreferenceChangeListener { _, newValue -> onBoreAnglesChanged(newValue) }
    }

    override fun onPreferenceDisplayDialog(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        // A dialog is shown only when none is already open under this tag, so fast repeated taps
        // do not stack dialogs.
        if (parentFragmentManager.findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG") == null) {
            var dialogFragment: PreferenceDialogFragmentCompat? = null
            // Checks run in order and the first matching type wins, with AfListPreference tested
            // last. Other preference types get no dialog.
            if (pref is EditTextCustomDialogPreference) {
                dialogFragment = pref.createDialogFragment(pref.key)
            } else if (pref is EditableScaleListPreference) {
                dialogFragment = pref.createFragment(pref.key)
            } else if (pref is AudioListPreference) {
                dialogFragment = pref.createDialogFragment(pref.key)
            } else if (pref is AfListPreference) {
                // On Android 13 and later, the language dialog also gets the device's current
                // language code. A null context passes null.
                dialogFragment = if (pref.key == "key_language" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pref.createDialogFragment(pref.key, context?.let { DeviceLocale.languageCode(it) })
                } else {
                    pref.createDialogFragment(pref.key)
                }
            }

            if (dialogFragment != null) {
                // Sets this fragment as the target, so the dialog can find the preference it
                // edits.
                dialogFragment.setTargetFragment(this, 0)
                dialogFragment.show(parentFragmentManager, "android.support.v7.preference.PreferenceFragment.DIALOG")
            }
        }
        // Returns true in every case, so the library never shows its own default dialog, even when
        // no dialog was created here.
        return true
    }

    /**
     * Despite its name, the parameter holds the export result. A failure shows its error code as
     * the message, a success shows only a title, and other result types show nothing.
     */
    fun onFeedbackStateChange(showSuccessDialog: ExternalStorageCompat.ExportResult) {
        if (showSuccessDialog is ExternalStorageCompat.ExportResult.ExportFailure) {
            AlertDialog.Builder(context).setTitle(R.string.transfer_failed_title).setMessage(showSuccessDialog.errorCode)
                .setPositiveButton(R.string.ok, null).show()
        } else if (showSuccessDialog is ExternalStorageCompat.ExportResult.ExportSuccess) {
            AlertDialog.Builder(context).setTitle(R.string.transfer_success_title)
                .setPositiveButton(R.string.ok, null).show()
        }
    }

    private fun restoreSettings(result: SettingsArchive.ReadResult.Success) {
        val context = context
        if (context != null) {
            // Settings are applied only inside runWithAccess, and only while the fragment still
            // has a context.
            externalStorage.runWithAccess { SettingsArchive.apply(context, result, this) }
        }
    }

    /**
     * The recovered data are offered for storing or sharing once the storage options are known.
     */
    fun handleRecoverySuccess(result: DataRecovery.Result.Success) {
        // Returns without effect when the fragment is detached.
        val context = context ?: return
        externalStorage.fetchStorageOptions(ExportOptionsPresenter(context, this, result))
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the settings object does not keep calling a
        // destroyed fragment.
        settingsViewModel.unregisterChangeListener(this)
        super.onDestroy()
    }

    /**
     * Rebuilds both scale lists from the settings object with an "AUTO" choice first. For example,
     * scales ["1","5"] give labels ["AUTO","1 <unit>","5 <unit>"] and values ["AUTO","1","5"].
     */
    fun updateScaleLists() {
        val primaryScales = settingsViewModel.getPrimaryScales()
        // Labels are built before "AUTO" is put into the value list, so both lists get it at index
        // 0 and stay the same length.
        val primaryLabels = primaryScales.map { it + " " + getString(R.string.scale_unit_primary) }.toMutableList()
        primaryLabels.add(0, "AUTO")
        primaryScales.add(0, "AUTO")
        primaryScaleListPref?.setEntries(primaryScales.mapIndexed { index, rawValueString ->
            AfListPreference.Item(primaryLabels[index], rawValueString)
        })

        val secondaryScales = settingsViewModel.getSecondaryScales()
        val secondaryLabels = secondaryScales.map { it + " " + getString(R.string.scale_unit_secondary) }.toMutableList()
        secondaryLabels.add(0, "AUTO")
        secondaryScales.add(0, "AUTO")
        secondaryScaleListPref?.setEntries(secondaryScales.mapIndexed { index, rawValueString ->
            AfListPreference.Item(secondaryLabels[index], rawValueString)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the storage helper to a context before any export or import can start from this
        // screen.
        externalStorage.attach(requireContext())
        val divider = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        listView?.addItemDecoration(divider)
        recyclerDivider = divider
    }

    /**
     * A GNSS settings import (request 3005) is handled by handleSettingsImportResult, every other
     * result by handleOtherResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result handling runs in lifecycleScope, so it is tied to the fragment's lifecycle.
        lifecycleScope.launch {
            handleSettingsImportResult(requestCode, resultCode, data)
        }
    }

    suspend fun handleOtherResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is parsed on the IO dispatcher. The when branches then run back in the
        // caller's context, which shows dialogs.
        val result = withContext(Dispatchers.IO) { externalStorage.handleActivityResult(requestCode, data) }
        when (result) {
            is ExternalStorageCompat.ExportResult -> onFeedbackStateChange(result)
            is SettingsArchive.ReadResult.Success -> restoreSettings(result)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Left empty because onCreate already loads the preferences with addPreferencesFromResource.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if (key == null) {
            return
        }
        // Keys not found on the current screen are ignored.
        val pref = findPreference<Preference>(key) ?: return
        if (pref is ListPreference) {
            // Percent signs are doubled because a list preference may treat its summary as a
            // format string. An empty entry leaves the old summary in place.
            val valueString = pref.entry.toString().replace("%", "%%")
            if (valueString.isNotEmpty()) {
                pref.summary = valueString
            }

            AppLog.tag("javaClass" + EventCategory.INPUT).info(
                "Config %s changed from %s to %s",
                key,
                pref.value,
                pref.entry.toString()
            )
        } else if (pref is EditableScaleListPreference &&
            (settingsViewModel.primaryScaleKey == key || settingsViewModel.secondaryScaleKey == key)
        ) {
            updateScaleLists()
        }
    }

    override fun getCallbackFragment(): SettingsFragment = this

    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        val activity = activity
        // Title, settings mode and divider removal only happen when the host is a
        // NavigationDrawerActivity that is not finishing.
        if (activity != null && !activity.isFinishing && activity is NavigationDrawerActivity) {
            // The toolbar shows the settings title, a separator and the sub-screen title.
            activity.setToolbarTitle(activity.getString(R.string.settings_title) + "  >  " + pref.title)
            activity.enterSettings()
            val divider = recyclerDivider
            if (divider != null) {
                listView?.removeItemDecoration(divider)
            }
        }
        // The sub-screen replaces the current screen in this same fragment, and returning true
        // tells the library the request is handled.
        setPreferenceScreen(pref)
        return true
    }

    override fun onStart() {
        super.onStart()
        // Logs each start of the fragment under the event category tag.
        AppLog.tag("SettingsFrag" + EventCategory.EVENT.label).info("Start %s", SettingsFragment::class.java.simpleName)
    }

    companion object
}
