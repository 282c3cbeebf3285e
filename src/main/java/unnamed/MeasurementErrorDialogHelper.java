/*
 * Shows error dialogs for one measurement fragment and uses the dialogShowing flag to keep at most
 * one up. When the tracking field is GPS, the constructor arms a 5-second timeout that shows a
 * no-signal dialog unless onGpsPosition or cancelGpsCheck removes it first. In a BoreholeFragment,
 * a probe with a different serial number raises a dialog whose positive button stops the
 * measurement and returns to the main screen. onSeposStatusChanged compares the owner's sensor
 * position with the link mode and opens a detector dialog or one of two mismatch dialogs. Shown
 * dialogs clear the flag through onDismiss, and the SEPOS dialog clears it through a delayed
 * reset.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;

/**
 * Helperklasse, die Fehlermeldungen für die Fragmente MeasurementFragment und BoreholeFragment
 * verwaltet. Unter anderem wird ein Timeout überwacht, der sicherstellt, dass ein GPS-Empfang
 * für eine Position engeholt wird (bei Fragmenten, die wissen müssen, wo sie sind). Außerdem wird
 * sichergestellt, dass nur eine Sonde zur Zeit sendet.
 */
public class MeasurementErrorDialogHelper implements DialogInterface.OnDismissListener {

    public final MeasurementFragmentBase owner;
    /**
     * Set by showErrorDialog and by the SEPOS detector path, and cleared by onDismiss, the delayed
     * reset and each failure path. While it is true, every further dialog request is refused.
     */
    public boolean dialogShowing = false;
    /**
     * gpsHandler exists only when the GPS timeout was armed. mainHandler is bound to the main
     * looper; cancelGpsCheck sets it to null, which stops the delayed flag reset after the SEPOS
     * dialog closes.
     */
    public Handler gpsHandler, mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the result of showErrorDialog for the two mismatch dialogs. Once it is true, neither
     * dialog is offered again by this helper, and nothing in this class resets it.
     */
    public boolean seposErrorShown = false;
    public Runnable gpsTimeoutRunnable;
    public SeposDetectorDialog seposDialog;
    /**
     * These validators, and the two SEPOS ones at the end of the class, all return true.
     */
    public static boolean allowDismiss()
    {
        return true;
    }

    public static boolean allowAbort()
    {
        return true;
    }

    public static boolean allowRetry()
    {
        return true;
    }

    public MeasurementErrorDialogHelper(MeasurementFragmentBase owner)
    {
        this.owner = owner;
        SensorSource source = owner.getTrackingConfig();
        if (source != null && source.getField().getKind() == MeasurementType.FIELD_GPS) {
            // setzte einen Fehler-Timeout, der prüft, ob ein gültiger GPS-Fix gekommen ist (nein, dann ist was schief gelaufen)
            this.gpsHandler = new Handler();
            this.gpsTimeoutRunnable = this::checkGpsSignal;
            // The timeout runs 5000 ms after construction.
            this.gpsHandler.postDelayed(gpsTimeoutRunnable, 5000);
        }
    }

    public void checkGpsSignal()
    {
        // The timeout is not rescheduled, so if it fires while another dialog is up, no GPS dialog
        // is shown.
        if (dialogShowing) {
            return;
        }
        Activity activity = owner.getActivity();
        if (null != activity && !activity.isFinishing()) {
            AlertDialog.Builder builder = new DialogBuilder(activity)
                    .setValidator(MeasurementErrorDialogHelper::allowDismiss)
                    .setListener(this)
                    .setTitle(R.string.dlgErrorTitle)
                    .setMessage(R.string.error_no_gps_signal)
                    .setCancelable(false)
                    .setNegativeButton(R.string.close, null);
            showErrorDialog(builder, "Sondenfehler, es muss ein GPS Signal verfügbar sein");
        }
    }

    /**
     * Cancelable dialog with only a close button; showErrorDialog still applies the single-dialog
     * rule.
     */
    public void checkNoReadings()
    {
        Activity activity = owner.getActivity();
        if (null != activity && !activity.isFinishing()) {
            AlertDialog.Builder builder = new DialogBuilder(activity)
                    .setValidator(MeasurementErrorDialogHelper::allowAbort)
                    .setListener(this)
                    .setTitle(R.string.questionTitle)
                    .setMessage(R.string.error_no_readings)
                    .setCancelable(true)
                    .setNegativeButton(R.string.close, null);
            showErrorDialog(builder, "No readings found for current measurement -> Aborting");
        }
    }

    public void checkSingleProbe()
    {
        Activity activity = owner.getActivity();
        if (null != activity && !activity.isFinishing()) {

            // The positive button leads to onProbeErrorRetry, which stops any running measurement
            // before it navigates.
            AlertDialog.Builder builder = new DialogBuilder(activity)
                    .setValidator(MeasurementErrorDialogHelper::allowRetry)
                    .setListener(this)
                    .setTitle(R.string.dlgErrorTitle)
                    .setMessage(R.string.error_multiple_probe)
                    .setCancelable(true)
                    .setNegativeButton(R.string.close, null)
                    .setPositiveButton(R.string.menuBackToWelcome, (dialog, which) -> onProbeErrorRetry(activity, dialog, which));
            showErrorDialog(builder, "Sondenfehler, es darf nur eine Sonde senden");
        }
    }

    /**
     * Only a BoreholeFragment is checked. The probe stored under the source's id must be connected
     * and sensor-ready, and have a serial number that differs from the reported probe. A null
     * stored serial raises no dialog.
     */
    public void onProbeChanged(PowerOfTenUnit source, Probe2 probe) {
        if (owner instanceof BoreholeFragment && probe != null) {
            Probe2 p = (Probe2) owner.getMagnetometerTargets().get(source.getId());
            if (p != null && p.isConnected() && p.isSensorReady()) {
                if (p.getSerialNumber() != null && !p.getSerialNumber().equals(probe.getSerialNumber())) {
                    checkSingleProbe();
                }
            }
        }
    }

    // Ein GPS-Fix ist eingetroffen, der Timeout wird nicht mehr gebraucht
    public void onGpsPosition(TrackPoint position) {
        // Removes the pending timeout but keeps the handler, so calling it again does nothing
        // harmful.
        if (gpsHandler != null && gpsTimeoutRunnable != null) {
            gpsHandler.removeCallbacks(gpsTimeoutRunnable);
        }
    }

    public void onProbeEvent(DataPoint event, Probe2 probe) {
    }

    /**
     * Runs after a delay, so it checks the activity again, because the activity may be finishing
     * by then.
     */
    private void showMainScreen()
    {
        CarrierSystemFragment fragment = new CarrierSystemFragment();
        NavigationDrawerActivity activity = (NavigationDrawerActivity) owner.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.setRootFragment(fragment);
        }
    }

    /*****************************************************************
     * Stoppt eine laufende Messung und kehrt danach verzögert zum
     * Hauptbildschirm zurück
     */
    private void onProbeErrorRetry(Activity activity, DialogInterface dialog, int which) {
        // If there is no controller, or it is idle, the root fragment is replaced at once.
        // Otherwise the measurement is stopped with OTHER_ERROR and showMainScreen runs 1500 ms
        // later on the activity's main looper.
        MeasurementController controller = owner.measurementController;
        if (controller == null || controller.isIdle()) {
            // Dann sind wir faktisch schon gestoppt!
            CarrierSystemFragment fragment = new CarrierSystemFragment();
            if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
                ((NavigationDrawerActivity) owner.getActivity()).setRootFragment(fragment);
            }
        } else {
            owner.measurementController.stopMeasurement(StopReason.OTHER_ERROR);
            MeasurementErrorDialogHelper finalHelper = this;
            new Handler(activity.getMainLooper()).postDelayed(() -> finalHelper.showMainScreen(), 1500);
        }
    }

    private void resetDialogFlag() {
        dialogShowing = false;
    }

    /**
     * Wird aufgerufen, nachdem der SEPOS-Dialog geschlossen wurde.
     */
    private void onSeposDialogDismissed(BaseDialogFragment dialog) {
        // The flag clears 500 ms after dismissal, so onSeposStatusChanged calls within that window
        // still return early. If cancelGpsCheck has set mainHandler to null, the flag is not reset
        // here.
        if (mainHandler != null)
            mainHandler.postDelayed(this::resetDialogFlag, 500);
        seposDialog = null;
    }

    // Wird aufgerufen, wenn der Benutzer im SEPOS-Dialog eine Position auswählt
    private void onSeposPackageSelected(SensorConfig sensorConfig, SensorPositionHolder position, int w) {
        // A null position means nothing was chosen, and NO_SEPOS skips the connect step.
        if (position == null)
            return;
        SeposDistance distance = position.getSensorPosition();
        if (distance != SeposDistance.NO_SEPOS) {
            CarrierManager.getInstance().connectCarrierSystem(position);
            // After connecting, a FieldSettingsFragment primary fragment receives the owner's
            // current tracking config.
            if (owner.createPrimaryFragment() instanceof FieldSettingsFragment) {
                // Ersetze Standard-Konfig durch neue
                ((FieldSettingsFragment) owner.createPrimaryFragment()).setModel(owner.getTrackingConfig());
            }
        }
    }

    /**
     * Replaces the root with a new project list when a navigation host exists; otherwise it does
     * nothing.
     */
    private void onNoSeposDetectorConfirmed(DialogInterface dialog, int which)
    {
        // Rufe die Projektauswahlliste auf
        NavigationHost host = owner.getNavigationHost();
        if (host != null) {
            host.setRootFragment(ProjectListFragment.newInstance(false));
        }
    }

    /**
     * Same navigation as the no-detector case, and it also posts a PROJECT screen change event.
     */
    private void onSeposDetectorConnectedConfirmed(DialogInterface dialog, int which)
    {
        // Rufe die Projektauswahlliste auf und melde den Wechsel
        NavigationHost host = owner.getNavigationHost();
        if (host != null) {
            host.setRootFragment(ProjectListFragment.newInstance(false));
            AppEventBus.getInstance().post(new ScreenChangeEvent(ScreenChangeEvent.Screen.PROJECT, null));
        }
    }

    /**
     * Returns true only when the activity exists, is not finishing and no dialog is showing. The
     * flag is set before the dialog is posted, so a second call arriving before the UI thread runs
     * is refused. Callers store this result in seposErrorShown.
     */
    public final boolean showErrorDialog(AlertDialog.Builder builder, String diagnostic)
    {
        BaseActivity activity = (BaseActivity) owner.getActivity();
        if (null != activity && !activity.isFinishing() && !dialogShowing) {
            dialogShowing = true;
            Logger2.tagged("MeasErrorDialogHelper" + EventCategory.SYSTEM.getLabel())
                    .info(diagnostic);
            // runOnUiThread runs at once on the UI thread and posts otherwise, so the dialog is
            // always created on the UI thread.
            activity.runOnUiThread(() -> showDialog(builder, activity));
            return true;
        }
        return false;
    }

    public static void showDialog(AlertDialog.Builder builder, BaseActivity activity)
    {
        new DialogPresenter(builder.create()).show(activity);
    }

    /**
     * Acts only if the GPS timeout was armed. It also sets both handlers to null, so later
     * removals do nothing and the SEPOS dismissal no longer resets the flag.
     */
    public void cancelGpsCheck()
    {
        if (gpsHandler != null && gpsTimeoutRunnable != null) {
            gpsHandler.removeCallbacks(gpsTimeoutRunnable);
            gpsHandler = null;
            mainHandler = null;
        }
    }

    /**
     * The helper is passed through setListener to every dialog built here, so closing any of them
     * clears the flag.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * Returns early without SEPOS support, while a dialog is up, or when no sensor position is
     * known.
     */
    public void onSeposStatusChanged(LinkNode link) {
        if (!owner.hasSeposSupport())
            return;
        if (dialogShowing)
            return;
        SeposDistance sensorPos = owner.getCurrentSensorInfo().getSensorPosition();
        if (sensorPos == null)
            return;
        switch(sensorPos) {
            case NO_SEPOS:
                // A detector became active while the owner records without SEPOS. The flag is set
                // before the dialog is built so that calls during the setup return early. It is
                // cleared again if no first probe exists or no fragment manager is available.
                if (link.getMode() == LinkMode.ACTIVE) {
                    // Der Benutzer hat einen Sepos-Detektor eingesteckt
                    dialogShowing = true;
                    Probe2 sepos = null;
                    if (CarrierManager.getInstance().getCarrierSystem() != null) {
                        sepos = CarrierManager.getInstance().getCarrierSystem().getFirstProbe();
                    }
                    if (sepos == null) {
                        Logger2.error("consumeSEPOSPackage: ERROR CREATING SEPOS DIALOG");
                        dialogShowing = false;
                        return;
                    }
                    seposDialog = SeposDetectorDialog.newInstance(sepos.getName(), sepos);
                    seposDialog.setCancelable(true);
                    seposDialog.setShowsDialog(false);
                    seposDialog.setDismissOnTouchOutside(false);
                    seposDialog.setSelectionListener(this::onSeposPackageSelected);
                    seposDialog.setDismissListener(this::onSeposDialogDismissed);
                    if (owner.getFragmentManager() != null) {
                        seposDialog.show(owner.getFragmentManager(), SeposDetectorDialog.class.getSimpleName());
                    } else {
                        seposDialog = null;
                        dialogShowing = false;
                    }
                }
                return;
            // The three distance modes show the missing-detector dialog only for a passive link in
            // a measurement or borehole fragment. In any other case they fall through to the
            // field-fragment check below.
            case SEPOS_DISTANCE_25:
            case SEPOS_DISTANCE_1:
            case SEPOS_DISTANCE_2:
                // Aufnahmeart mit Sepos, aber kein Sepos-Detektor aktiv
                if ((owner instanceof MeasurementFragment || owner instanceof BoreholeFragment)
                        && link.getMode() == LinkMode.PASSIVE && owner.getContext() != null && !seposErrorShown) {
                    MeasurementErrorDialogHelper finalHelper = this;
                    AlertDialog.Builder builder = new DialogBuilder(owner.getContext())
                            .setValidator(MeasurementErrorDialogHelper::allowSeposRetry)
                            .setListener(this)
                            .setTitle(R.string.dlgSeposErrorTitle)
                            .setMessage(R.string.SeposDetectorMissingMsg)
                            .setCancelable(false)
                            .setNegativeButton(R.string.close, null)
                            .setPositiveButton(R.string.continueMeasurement, (dialog, which) -> finalHelper.onNoSeposDetectorConfirmed(dialog, which));
                    seposErrorShown = showErrorDialog(builder, "Kein Sepos-Detektor bei Aufnahmeart mit Sepos gefunden");
                    return;
                }
                break;
            case EXTERNAL:
                // EXTERNAL always goes on to the field-fragment check, and any other position ends
                // here.
                break;
            default:
                return;
        }
        // Sepos-Detektor angeschlossen, aber Feldaufnahme ohne Sepos
        if ((owner instanceof GeoRefFieldFragment || owner instanceof LinRefFieldFragment)
                && !seposErrorShown && owner.getContext() != null) {
            // Reached from EXTERNAL, or from a distance mode whose first check did not apply. No
            // link mode is tested here.
            MeasurementErrorDialogHelper finalHelper = this;
            AlertDialog.Builder builder = new DialogBuilder(owner.getContext())
                    .setValidator(MeasurementErrorDialogHelper::allowSeposDetectorRetry)
                    .setListener(this)
                    .setTitle(R.string.dlgInformationTitle)
                    .setMessage(R.string.seposDetectorRequiredForFieldMeasurement)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.continueMeasurement, (dialog, which) -> finalHelper.onSeposDetectorConnectedConfirmed(dialog, which));
            seposErrorShown = showErrorDialog(builder, "Sepos-Detektor angeschlossen, aber Feldaufnahme ohne Sepos geöffnet");
        }
    }

    public static boolean allowSeposRetry() {
        return true;
    }

    public static boolean allowSeposDetectorRetry() {
        return true;
    }
}
