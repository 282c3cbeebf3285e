/*
 * Coordinates a copy-protection check through a bound CPService and reports readiness, or missing
 * Bluetooth LE support, to a Listener. startCopyProtection uses app settings and a license check
 * to decide whether to bind the service or to mark protection active and blocked. Binding hands
 * the service over through serviceConnection, which calls onReady. runAction starts a command on
 * the service, then polls its state every two seconds on a main-looper handler. Each state goes to
 * the stored StateCallback until state 5 appears or the retries run out. The fields service,
 * bound, callback and retryCount are shared between these callbacks and the public methods.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.cp.CPService;

import kotlin.jvm.internal.Intrinsics;

/**
 * Repository for the copy protection.
 * Uses a bound {@link CPService} to interact with the copy protection.
 *
 */
public final class CopyProtectionRepository {
    
    /**
     * The only error value; bindService raises it when the device lacks the Bluetooth LE feature.
     */
    public enum ErrorType { NO_BLE_SUPPORT }

    /**
     * onReady can arrive twice: once from startCopyProtection right away, and again from
     * onServiceConnected when binding was started.
     */
    public interface Listener {
        /** Called when the copy protection is ready */
        void onReady();

        /** Called on Error */
        void onError(ErrorType errorType);
    }

    public static final class Companion {
    }

    public static final Companion Companion = new Companion();
    public final AppPreferences appSettings;
    public final Listener listener;
    public final Handler handler;
    /**
     * Set by updateProtectionState or by a passing license check; while true,
     * getCopyProtectionState reports 5 without asking the service.
     */
    public boolean protectionActive;
    /**
     * Set together with protectionActive when the license check passes. It outranks
     * protectionActive in getCopyProtectionState (state 6) and makes resumeCopyProtection do
     * nothing.
     */
    public boolean protectionBlocked;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every method and
     * pollRunnable null-check it before use.
     */
    public CPService service;
    /**
     * Holds what Context.bindService returned. unbindService clears it before unbinding, so a
     * second call does not unbind again.
     */
    public boolean bound;
    /**
     * Number of polls made for the current command; reset by runAction, on state 5 and after
     * giving up.
     */
    public int retryCount;
    /**
     * Callback of the latest runAction. It is replaced but never cleared, so polls report to the
     * newest caller.
     */
    public StateCallback callback;
    /**
     * Only set when startCopyProtection runs past its early return; resumeCopyProtection requires
     * it.
     */
    public boolean started;
    public final ServiceConnection serviceConnection;
    public final Runnable pollRunnable;

    public CopyProtectionRepository(AppPreferences appSettings, Listener listener) {
        Intrinsics.checkNotNullParameter(appSettings, "appSettings");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.appSettings = appSettings;
        this.listener = listener;
        // Bound to the main looper, the same thread Android uses for ServiceConnection callbacks,
        // so polling and connection changes do not run concurrently.
        this.handler = new Handler(Looper.getMainLooper());
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(binder, "service");
                Logger2.Companion.tag("CpRepository").info("Service Connected");
                // The cast relies on the binder being the in-process CPService.LocalBinder.
                CopyProtectionRepository.this.service = ((CPService.LocalBinder) binder).getService();
                CopyProtectionRepository.this.listener.onReady();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Intrinsics.checkNotNullParameter(name, "name");
                Logger2.Companion.tag("CpRepository").info("Service Disconnected");
                CPService current = CopyProtectionRepository.this.service;
                if (current != null) {
                    // Cancels any running command and stops polling before the reference is
                    // dropped, so no queued poll reaches a dead service.
                    current.handleClientCancel();
                }
                CopyProtectionRepository.this.handler.removeCallbacks(CopyProtectionRepository.this.pollRunnable);
                CopyProtectionRepository.this.service = null;
                CopyProtectionRepository.this.bound = false;
            }//onServiceDisconnected
        }; //serviceConnection
        this.pollRunnable = new Runnable() {
            @Override
            public void run() {
                CPService current = CopyProtectionRepository.this.service;
                // A missing service or callback ends the loop without rescheduling.
                if (current == null) {
                    return;
                }
                StateCallback currentCallback = CopyProtectionRepository.this.callback;
                if (currentCallback == null) {
                    return;
                }
                int state = current.getState();
                currentCallback.onStateChanged(state);
                // Any state other than 5 counts as unfinished. Reads with previousCount 0 to 19
                // reschedule after 2000 ms; the 21st unfinished read, about 40 s in, cancels the
                // command and reports 4 after the polled state.
                if (state != 5) {
                    CopyProtectionRepository copyProtectionRepository = CopyProtectionRepository.this;
                    int previousCount = copyProtectionRepository.retryCount;
                    copyProtectionRepository.retryCount = previousCount + 1;
                    if (previousCount < 20) {
                        CopyProtectionRepository.this.handler.postDelayed(this, 2000L);
                        return;
                    }
                    current.handleClientCancel();
                    currentCallback.onStateChanged(4);
                    CopyProtectionRepository.this.retryCount = 0;
                    return;
                }
                // State 5 ends the loop without rescheduling.
                CopyProtectionRepository.this.retryCount = 0;
            }//run
        }; //pollRunnable
    } //Constructor

    public final void bindService(Activity activity) {
        // Null or finishing activities are ignored; without BLE nothing is bound and the listener
        // gets NO_BLE_SUPPORT.
        if ((activity == null || activity.isFinishing()) ? false : true) {
            if (activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service when needed. bound
                // only records that the system accepted the request; the service arrives later in
                // onServiceConnected.
                this.bound = activity.bindService(new Intent(PrinotroApp.Companion.getInstance(), CPService.class), this.serviceConnection, 1);
            } else {
                this.listener.onError(ErrorType.NO_BLE_SUPPORT);
            }
        }
    }

    public final void unbindService(Activity activity) {
        // Polling stops and any command is cancelled before unbinding; the service reference
        // itself is not cleared here.
        this.handler.removeCallbacks(this.pollRunnable);
        CPService current = this.service;
        if (current != null) {
            current.handleClientCancel();
        }
        if (activity != null && this.bound) {
            this.bound = false;
            try {
                activity.unbindService(this.serviceConnection);
            } catch (IllegalArgumentException e) {
                Logger2.Companion.error(e);
                PrinotroApp.Companion.getInstance().reportException(e);
            }
        }
    }//unbindService

    /**
     * Returns the Copy Protection State.
     */
    public final int getCopyProtectionState() {
        // Checked in priority order: unsupported gives 5, blocked gives 6, active gives 5, then
        // the live service state, and 0 when no service is connected.
        if (!this.appSettings.isSupported()) {
            return 5;
        }
        if (this.protectionBlocked) {
            return 6;
        }
        if (this.protectionActive) {
            return 5;
        }
        CPService current = this.service;
        if (current != null) {
            return current.getState();
        }
        return 0;
    }

    /**
     * Starts the Copy Protection service and notifies the listener when done.
     */
    public final void startCopyProtection(Activity activity) {
        Logger2.Companion.tag("CpRepository").info("Init Copy Protection");
        // When unsupported or already active, the listener hears onReady at once, without binding
        // and without setting started.
        if (!this.appSettings.isSupported() || this.protectionActive) {
            this.listener.onReady();
            return;
        }
        try {
            // A failing or throwing license check falls back to binding the service. A passing one
            // sets both flags and binds nothing.
            if (!new LicenseChecker().isLicenseValid(PrinotroApp.Companion.getInstance())) {
                bindService(activity);
            } else {
                this.protectionActive = true;
                this.protectionBlocked = true;
            }
        }catch(Exception e) {
            bindService(activity);
        }

        // onReady fires here before any binding completes, so callers may not have a service yet
        // when they act on it.
        this.started = true;
        this.listener.onReady();
    }

    public final void resumeCopyProtection() {
        CPService current = this.service;
        // Skipped without a service, before startCopyProtection has finished, or while protection
        // is blocked.
        if (current == null || !this.started || this.protectionBlocked) {
            return;
        }
        current.resume();
    }

    public final void updateProtectionState() {
        CPService current;
        if (!this.bound || (current = this.service) == null) {
            return;
        }
        // Active when the service reports state 5 or 6; otherwise the flag is cleared.
        this.protectionActive = current.getState() == 5 || current.getState() == 6;
    }

    /**
     * Starts a Copy Protection command. After the command has finished
     * the passed callback will be notified. To cancel a running command call
     * stopService, see {@link #stopService()}.
     *
     * @param callback callback to be invoked with the state of the command
     * @param action ID of the command
     */
    public final void runAction(StateCallback callback, String action) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(action, "action");
        // Ignored when unsupported. Without a service only an error is logged, and the callback is
        // never called.
        if (!this.appSettings.isSupported()) {
            return;
        }
        CPService current = this.service;
        if (current == null) {
            Logger2.Companion.tag("CpRepository").error("Service not running. Start service first");
            return;
        }
        current.startCommand(action);
        this.callback = callback;
        // Removing queued polls and resetting the count restarts a single loop for the new command
        // instead of running two; the first poll runs on the next handler turn.
        this.handler.removeCallbacks(this.pollRunnable);
        this.retryCount = 0;
        this.handler.post(this.pollRunnable);
    }

    public final boolean isProtectionActive() {
        return this.protectionActive;
    }

    public final void suspendService() {
        CPService current = this.service;
        if (current != null) {
            current.suspend();
        }
    }

    /**
     * Cancels the command but leaves pollRunnable queued, so polling goes on until it reads state
     * 5 or hits its retry limit.
     */
    public final void stopService() {
        CPService current = this.service;
        if (current != null) {
            current.handleClientCancel();
        }
    }
}
