/*
 * Listens to connection events for a single device, deviceSource, and turns them into error
 * sounds, alert dialogs and snackbars on the main thread. Probe exceptions and low-level codes are
 * rate-limited per key through timestamp maps, so the same error shows again only after
 * errorIntervalMs. Warnings open one package-lost dialog per device, tracked in dialogsByDevice.
 * Info events open a carrier-lost dialog guarded by the dialogPending flag. Dialogs shown through
 * showDialog are pushed on dialogStack so that resetConnections can dismiss them before clearing
 * connections.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public class ErrorDialogManager implements ConnectionListener {

    public final static String logTag = "vb0";

    /**
     * Bound to the main looper, so every posted show, dismiss or reconnect runs on the UI thread.
     */
    public final Handler handler;
    /**
     * The settings value is in seconds; for example, 5 becomes 5000 ms.
     */
    public final long errorIntervalMs;
    /**
     * Holds dialogs shown through showDialog; the static showTitledDialog and showMessageDialog
     * never push here, so dismissAllDialogs does not close them.
     */
    public final Stack<AlertDialog> dialogStack = new Stack<>();
    /**
     * Last display time per low-level code, used to suppress repeats within errorIntervalMs.
     */
    public final Map<LowLevelCode, Long> lastErrorTimes = new HashMap<>();
    /**
     * Last display time per probe error resource id, used the same way for onEvent.
     */
    public final Map<Integer, Long> lastProbeErrorTimes = new HashMap<>();
    public final Device deviceSource;
    /**
     * An open package-lost dialog per device id. While an entry exists, further warnings for that
     * device show nothing; the dialog's buttons remove the entry.
     */
    public final HashMap<String, Dialog> dialogsByDevice = new HashMap<>();
    /**
     * Set in onInfo by getAndSet so that only one carrier-lost dialog is scheduled at a time.
     * Disconnect-all clears it at once; ignore clears it after 3 seconds.
     */
    public AtomicBoolean dialogPending = new AtomicBoolean(false);

    public ErrorDialogManager(Device deviceSource) {
        this.deviceSource = deviceSource;
        long errorIntervalSec = PrinotroApp.getInstance().getSettings().getErrorIntervalSeconds();
        this.errorIntervalMs = errorIntervalSec * 1000;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The title argument goes into the message text, while the dialog title is always the fixed
     * device-error resource.
     */
    public static void showTitledDialog(Activity currentActivity, String title, String error) {
        final AlertDialog alertDialog = new AlertDialog.Builder(currentActivity)
                .setTitle(StringIds.deviceErrorTitle)
                .setMessage(title + " - " + error)
                .create();
        new DialogPresenter(alertDialog).show(currentActivity);
    }

    public static void showMessageDialog(Activity currentActivity, String error) {
        final AlertDialog alertDialog = new AlertDialog.Builder(currentActivity)
                .setTitle(StringIds.errorTitle)
                .setMessage(error)
                .create();
        new DialogPresenter(alertDialog).show(currentActivity);
    }

    /**
     * Pops in last-shown-first order until the stack is empty.
     */
    private void dismissAllDialogs() {
        while (!dialogStack.isEmpty()) {
            Dialog dialog = dialogStack.pop();
            dialog.dismiss();
        }
    }

    /**
     * For a device in the CONNECTED state, calls connectDevice on that device; in any other state,
     * calls reconnectAll.
     */
    public static void reconnectOrDisconnect(String id) {
        if (CarrierManager.getInstance().getConnectionStateById(id) == ConnectionState.CONNECTED) {
            CarrierManager.getInstance().connectDevice(id);
        } else {
            CarrierManager.getInstance().reconnectAll();
        }
    }

    /**
     * Removing the map entry lets the next warning for this device open a fresh dialog. The
     * reconnect attempt runs 3 seconds later on the main thread.
     */
    private void ignorePackageLost(String deviceName, String deviceId, DialogInterface dialogInterface, int i) {
        Logger2.tag(logTag + EventCategory.CLICK.getLabel()).i("Ignore package lost of device %s", deviceName);
        handler.postDelayed(() -> reconnectOrDisconnect(deviceId), 3000);
        dialogsByDevice.remove(deviceId);
    }

    /**
     * When the measurement is idle, the root fragment is switched and connections are reset only
     * inside a NavigationDrawerActivity. When a measurement is running, a snackbar is shown, the
     * measurement is stopped with the carrier-disconnect reason and connections are reset.
     */
    private void onDisconnectAll(Activity currentActivity, String deviceId, DialogInterface dialogInterface, int i) {
        SoundPlayer.getInstance().release();

        if (PrinotroApp.getInstance().getMeasurementController().getState() == MeasurementController.MeasurementState.Idle) {
            if (currentActivity instanceof NavigationDrawerActivity) {
                NavigationDrawerActivity drawerActivity = (NavigationDrawerActivity) currentActivity;
                drawerActivity.setRootFragment(new CarrierSystemFragment());
                resetConnections();
            }
        } else {
            final Snackbar snackbar = new SnackbarBuilder(((AppCompatActivity) currentActivity).getLifecycle(), currentActivity)
                    .setText(StringIds.measurement_settings_saved_toast)
                    .setDuration(2000)
                    .setCancelable(false)
                    .build();
            snackbar.setAutoDismiss(true);
            snackbar.show();
            PrinotroApp.getInstance().getMeasurementController().stopMeasurement(StopReason.CARRIER_SYSTEM_DISCONNECT);
            resetConnections();
        }
        // Runs in both branches, so this device can get a new package-lost dialog afterwards.
        dialogsByDevice.remove(deviceId);
        Logger2.tag(logTag + EventCategory.CLICK.getLabel()).i("Zur Übersicht - Verbindung zu allen Geräten getrennt");
    }

    /**
     * A device name equal to the text "null" is shown as empty. The map entry is written before
     * the show is posted, so a warning handled in between already finds it and does not build a
     * second dialog.
     */
    private void showPackageLostDialog(Activity currentActivity, String deviceName, String deviceId) {
        final AlertDialog alertDialog = new AlertDialog.Builder(currentActivity)
                .setTitle(StringIds.connectionLostTitle)
                .setMessage(currentActivity.getString(StringIds.statusDeviceConnectionLost, deviceName.equals("null") ? "" : deviceName, deviceId))
                .setPositiveButton(StringIds.loop_dialog_ignore, (dialog, which) -> this.ignorePackageLost(deviceName, deviceId, dialog, which))
                .setNegativeButton(StringIds.loop_dialog_disconnect_all, (dialog, which) -> this.onDisconnectAll(currentActivity, deviceId, dialog, which))
                .setCancelable(false)
                .create();
        dialogsByDevice.put(deviceId, alertDialog);
        enqueueDialog(alertDialog);
    }

    private void ignoreLostPackage(String deviceName, DialogInterface dialogInterface, int which) {
        Logger2.tag(logTag + EventCategory.CLICK.getLabel()).i("Ignore package lost of device %s", deviceName);
        // The pending flag is cleared only after 3 seconds, so info events in that window open no
        // new carrier-lost dialog.
        handler.postDelayed(this::resetDialogPending, 3000);
    }

    /**
     * Same flow as onDisconnectAll, but it clears dialogPending instead of a dialogsByDevice
     * entry.
     */
    private void disconnectAll(Activity currentActivity, DialogInterface dialogInterface, int i) {
        SoundPlayer.getInstance().release();

        if (PrinotroApp.getInstance().getMeasurementController().getState() == MeasurementController.MeasurementState.Idle) {
            if (currentActivity instanceof NavigationDrawerActivity) {
                NavigationDrawerActivity drawerActivity = (NavigationDrawerActivity) currentActivity;
                drawerActivity.setRootFragment(new CarrierSystemFragment());
                resetConnections();
            }
        } else {
            final Snackbar snackbar = new SnackbarBuilder(((AppCompatActivity) currentActivity).getLifecycle(), currentActivity)
                    .setText(StringIds.measurement_settings_saved_toast)
                    .setDuration(2000)
                    .setCancelable(false)
                    .build();
            snackbar.setAutoDismiss(true);
            snackbar.show();
            PrinotroApp.getInstance().getMeasurementController().stopMeasurement(StopReason.CARRIER_SYSTEM_DISCONNECT);
            resetConnections();
        }
        dialogPending.set(false);
        Logger2.tag(logTag + EventCategory.CLICK.getLabel()).i("Zur Übersicht - Verbindung zu allen Geräten getrennt");
    }

    private void showCarrierLostDialog(String deviceName, Activity currentActivity) {
        // A device name equal to the text "null" drops the "name: " prefix entirely.
        String text = (deviceName.equals("null") ? "" : deviceName + ": ") + currentActivity.getString(StringIds.statusCarrierSystemConnectionLost);

        final AlertDialog alertDialog = new AlertDialog.Builder(currentActivity)
                .setTitle(StringIds.connectionLostTitle)
                .setMessage(text)
                .setPositiveButton(StringIds.loop_dialog_ignore, (dialog, which) -> ignoreLostPackage(deviceName, dialog, which))
                .setNegativeButton(StringIds.loop_dialog_disconnect_all, (dialog, which) -> disconnectAll(currentActivity, dialog, which))
                .setCancelable(false)
                .create();

        // This dialog is not stored in dialogsByDevice; dialogPending alone guards against
        // duplicates.
        enqueueDialog(alertDialog);
    }

    private void showDialog(AlertDialog alertDialog, Activity currentActivity) {
        // Pushing before showing keeps the dialog reachable by dismissAllDialogs even if the show
        // is deferred.
        dialogStack.push(alertDialog);
        new DialogPresenter(alertDialog).show(currentActivity);
    }

    /**
     * The activity is captured when the dialog is enqueued. If there is none, or it is finishing,
     * the dialog is dropped without being shown or stacked.
     */
    public final void enqueueDialog(AlertDialog alertDialog) {
        final Activity currentActivity = currentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            handler.post(() -> showDialog(alertDialog, currentActivity));
        }
    }

    @Override
    public void onWarning(String deviceId, String deviceName) {

        final Activity currentActivity = currentActivity();
        if (currentActivity == null || currentActivity.isFinishing() || CarrierManager.getInstance().isDialogShowing() || deviceName == null) {
            return;
        }

        if (deviceId.equals(deviceSource.getInfo().getAddress())) {
            handler.post(() -> {
                Dialog dialog = dialogsByDevice.get(deviceId);
                if (dialog == null) {
                    SoundPlayer.getInstance()
                            .play(PrinotroApp.getInstance().getSettings().getErrorSound());

                    showPackageLostDialog(currentActivity, deviceName, deviceId);
                }
            });
        }
    }

    /**
     * Plays the error sound even when no activity is available to show the dialog.
     */
    public final void showTitledDialogAsync(String title, String message) {
        SoundPlayer.getInstance()
                .play(PrinotroApp.getInstance()
                        .getSettings()
                        .getErrorSound());

        final Activity currentActivity = currentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(() -> showTitledDialog(currentActivity, title, message));
        }
    }

    /**
     * Resolves the resource text in the current activity and hands it to showMessageAsync.
     */
    public final void showProbeErrorResId(int resId) {
        SoundPlayer.getInstance()
                .play(PrinotroApp.getInstance()
                        .getSettings()
                        .getErrorSound());

        final Activity currentActivity = currentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            String msg = currentActivity.getString(resId);
            showMessageAsync(msg);
        }
    }

    public final void showMessageAsync(String error) {
        SoundPlayer.getInstance()
                .play(PrinotroApp.getInstance()
                        .getSettings()
                        .getErrorSound());

        final Activity currentActivity = currentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(() -> showMessageDialog(currentActivity, error));
        }
    }

    @Override
    public void onEvent(ProbeException e, String deviceId) {

        if (!deviceId.equalsIgnoreCase(deviceSource.getInfo().getAddress())) {
            return;
        }

        final AppCompatActivity currentActivity = PrinotroApp.getInstance().getCurrentActivity();
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }

        Long timeWare = lastProbeErrorTimes.get(e.getErrorResId());
        if (timeWare != null) {
            long lastMessageTimeDelta = System.currentTimeMillis() - timeWare;
            if (lastMessageTimeDelta > errorIntervalMs) {
                // Zeige die Fehlermeldung
                showTitledDialogAsync(deviceSource.getInfo().getName(), currentActivity.getString(e.getErrorResId(), e.getArgs().toArray()));
                lastProbeErrorTimes.put(e.getErrorResId(), System.currentTimeMillis());
                Logger2.tag(logTag + EventCategory.EVENT.getLabel()).i("Got Error from Probe: %s", e.getMessage());
            }
        } else {
            lastProbeErrorTimes.put(e.getErrorResId(), System.currentTimeMillis());
            showTitledDialogAsync(deviceSource.getInfo().getName(), currentActivity.getString(e.getErrorResId(), e.getArgs().toArray()));
            Logger2.tag(logTag + EventCategory.EVENT.getLabel()).i("Got Error from Probe: %s", e.getMessage());
        }
    }

    @Override
    public void onDataReceived(String deviceId, LowLevelCode lowLevelCode) {

        if (!deviceId.equalsIgnoreCase(deviceSource.getInfo().getAddress())) {
            return;
        }

        int errorMessageId;
        final Activity currentActivity = PrinotroApp.getInstance().getCurrentActivity();
        switch (lowLevelCode) {
            case NO_ERROR:
                return;

            case LOW_BATTERY:
                errorMessageId = StringIds.statusSoftwareProbeBatteryLow;
                break;

            case PROBES_MISSING:
                return;

            case NO_SUFFICIENT_TRANSFER_TIME:
                errorMessageId = StringIds.statusSoftwareProbeNoSufficientTransferTime;
                break;

            default:
                errorMessageId = StringIds.statusSoftwareProbeError;
                break;
        }

        if (currentActivity != null && !currentActivity.isFinishing()) {
            if (lastErrorTimes.get(lowLevelCode) != null) {
                long lastMessageTimeDelta = System.currentTimeMillis() - lastErrorTimes.get(lowLevelCode);
                if (lastMessageTimeDelta > errorIntervalMs) {
                    // Zeige die Fehlermeldung
                    showProbeErrorResId(errorMessageId);
                    lastErrorTimes.remove(lowLevelCode);
                    lastErrorTimes.put(lowLevelCode, System.currentTimeMillis());
                    Logger2.tag(logTag + EventCategory.EVENT.getLabel()).i("Got Error from Probe: %s", lowLevelCode.name());
                }
            } else {
                lastErrorTimes.put(lowLevelCode, System.currentTimeMillis());
                // Zeige die Fehlermeldung
                showProbeErrorResId(errorMessageId);
                Logger2.tag(logTag + EventCategory.EVENT.getLabel()).i("Got Error from Probe: %s", lowLevelCode.name());
            }
        }
    }

    /**
     * The dismissal is posted only while a live activity exists; otherwise the stacked dialogs
     * remain.
     */
    public void dismissDialogsOnUi() {
        final Activity currentActivity = PrinotroApp.getInstance().getCurrentActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            this.handler.post(this::dismissAllDialogs);
        }
    }

    @Override
    public void onConnectionStateChanged(String deviceId, ConnectionState connectionState) {
        // Empty Method
    }

    @Override
    public void onInfo(String deviceId, String deviceName) {

        final Activity currentActivity = currentActivity();
        if (currentActivity == null
                || currentActivity.isFinishing()
                || CarrierManager.getInstance().isDialogShowing()
                || deviceName == null) {
            return;
        }

        Dialog dialog = dialogsByDevice.get(deviceId);
        if (deviceId.equals(deviceSource.getInfo().getAddress())) {
            if (dialog == null && !dialogPending.getAndSet(true)) {
                SoundPlayer.getInstance().play(PrinotroApp.getInstance().getSettings().getErrorSound());

                handler.post(() -> showCarrierLostDialog(deviceName, currentActivity));
            }
        }
    }

    /**
     * Dismissal is posted to the main thread while clearConnections runs at once, so connections
     * are cleared before the dialogs close.
     */
    public void resetConnections() {
        dismissDialogsOnUi();
        CarrierManager.getInstance().clearConnections();
    }

    private void resetDialogPending() {
        dialogPending.set(false);
    }

    /**
     * May return null; every caller checks for null and for a finishing activity before using it.
     */
    public final Activity currentActivity() {
        return PrinotroApp.getInstance().getCurrentActivity();
    }

}
