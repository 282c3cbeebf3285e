/*
 * Process-wide controller that takes one measurement at a time through Idle, Preparing, Recording
 * and Processing, routes incoming data points into the current MeasurementData2, and keeps the
 * attached fragment and its activity in step. The usual order is beginPreparing, startMeasurement
 * (or continueMeasurement from Idle), recordEntry calls while recording, stopMeasurement into
 * Processing, and finishProcessing back to Idle. Auto-splitting runs on a main-thread Handler:
 * when the delay elapses a georeferenced field page asks for a split, and splitTrack stops the
 * track and later starts a new surface track asynchronously through the startRequested flag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.List;
import java.util.Map;

public class MeasurementController {
    public static MeasurementController instance;
    /**
     * Created when the singleton is built, so it posts to the looper of the thread that first
     * calls getInstance.
     */
    public final Handler handler = new Handler();
    public static final Object LOCK = new Object();

    // --- State machine ---
    public enum MeasurementState { Idle, Preparing, Recording, Processing }

    public MeasurementState state = MeasurementState.Idle;
    /**
     * Independent of state: a Recording measurement can be paused, and recordEntry drops data
     * while this is true.
     */
    public boolean paused = false;
    /**
     * Lets startMeasurement run without the Preparing state. It is set by
     * startSurfaceTrackAutosplit and cleared on start only when a view is attached.
     */
    public boolean startRequested = false;

    // --- Core references ---
    public SensorSource currentTrack;
    public MeasurementData2 measurementData;
    public SensorRecorder sensorRecorder;
    public MeasurementFragmentBase view;

    // --- Pending records (before sampling starts) ---
    public TrackPoint pendingNode;
    public LinkNode pendingLink;

    // --- Auto-split logic ---
    public Runnable pendingStopRunnable;
    /**
     * Guards scheduleAutoSplitIfNeeded so the timer is armed once per run; only cancelAutoSplit
     * sets it back to false.
     */
    public boolean autoSplitScheduled;
    /** The running measurement was started by a split, not by the user. */
    public boolean autoSplitting;

    public static MeasurementController getInstance() {
        if (instance == null) {
            // Creates the instance lazily and checks again inside the lock, so two callers that
            // both saw null do not each build one.
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MeasurementController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true if no measurement is being prepared, recorded or processed.
     */
    public boolean isIdle() {
        return state == MeasurementState.Idle;
    }

    public void attachView(MeasurementFragmentBase newView) {
        view = newView;
        // The new view is registered as a carrier event listener and, when its activity is still
        // alive, the window look is refreshed on every focus change.
        CarrierManager.getInstance().addEventListener(newView);
        Activity activity = view.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.getWindow().getDecorView()
                    .getViewTreeObserver()
                    .addOnWindowFocusChangeListener(this::onWindowFocusChanged);
        }
    }

    private void onWindowFocusChanged(boolean hasFocus) {
        refreshActivityOnUi();
    }

    public void detachView(MeasurementFragmentBase newView) {
        CarrierManager.getInstance().removeEventListener(newView);
        view = null;
    }

    @SuppressLint("NewApi")
    public void refreshActivityOnUi() {
        Activity activity = view != null ? view.getActivity() : null;
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof NavigationDrawerActivity) {
                // Only NavigationDrawerActivity hosts are updated, and the change runs on the UI
                // thread because it alters window flags.
                activity.runOnUiThread(() -> updateScreenState(activity));
            }
        }
    }

    private void updateScreenState(Activity activity) {
        WindowFlagsHelper windowHelper = new WindowFlagsHelper(activity.getWindow(), activity.getWindow().getDecorView());
        // Busy means Preparing or Recording; Idle and Processing both count as not busy.
        boolean busy = state != MeasurementState.Idle && state != MeasurementState.Processing;
        if (busy) {
            // While busy the screen stays on, the status bar takes the recording color and insets
            // are turned off; otherwise keep-screen-on is cleared and the navigation bar takes
            // that color.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            windowHelper.setStatusBarColor(ThemeColors.RECORDING.getColor());
            windowHelper.setSystemUiFlags(2);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            windowHelper.setNavigationBarColor(ThemeColors.RECORDING.getColor());
        }
        ((NavigationDrawerActivity)activity).setInsetsEnabled(!busy);
    }



    public final void updateActivityState(final boolean busy) {
        Activity activity = view != null ? view.getActivity() : null;
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof NavigationDrawerActivity) {
                // Disables the navigation drawer while busy, posted to the UI thread of the
                // attached activity.
                activity.runOnUiThread(() -> setActivityBusy(activity, busy));
            }
        }
    }

    public static void setActivityBusy(Activity activity, boolean busy) {
        ((NavigationDrawerActivity)activity).setDrawerDisabled(busy);
    }


    public boolean beginPreparing() {
        if (state != MeasurementState.Idle) {
            Logger2.error("Blocking preparation of new measurement because one is running right now");
            return false;
        }
        Logger2.info("--- PREPARING ---");
        // A measurement prepared here counts as started by the user, not by a split.
        autoSplitting = false;
        state = MeasurementState.Preparing;
        return true;
    }

    public boolean cancelPreparation() {
        if (state != MeasurementState.Preparing) {
            Logger2.error("Can not cancel preparation of measurement state is not 'Preparing'");
            return false;
        }
        Logger2.info("--- CANCELLED PREPARATION ---");
        state = MeasurementState.Idle;
        return true;
    }


    public void startMeasurement(SensorSource source, final boolean repaintActivity) {
        if(isConnected()) {
            // Checked only once the carrier is connected; a missing name or timestamp resets state
            // to Idle through logError.
            if (source == null || source.getName() == null || source.getTimestamp() == null) {
                logError("Could not start measurement. trackUUID or trackID is null");
                return;
            }
            if (startRequested || state == MeasurementState.Preparing) {
                // Each start makes new data and recorder objects, so nothing from an earlier track
                // carries over.
                measurementData = new MeasurementData2(source.getTimestamp());
                sensorRecorder = new SensorRecorder();
                Logger2.info("--- START MEASUREMENT ---");
                // Set before the pending records are replayed, because recordEntry ignores data
                // unless the state is Recording.
                state = MeasurementState.Recording;
                if (pendingNode != null) {
                    recordEntry(pendingNode);
                    if (view != null) {
                        view.onDistanceSample(pendingNode);
                    }
                    pendingNode = null;
                }
                if (pendingLink != null) {
                    recordEntry(pendingLink);
                    if (view != null) {
                        view.onPassiveStateChanged(pendingLink);
                    }
                    pendingLink = null;
                }
                // startRequested is still true here, so scheduleAutoSplitIfNeeded marks the timer
                // as scheduled without posting it when the start came from a split request.
                resume();
                currentTrack = source;
                if (repaintActivity) {
                    refreshActivityOnUi();
                }
                updateActivityState(true);
                if (view != null) {
                    startRequested = false;
                    view.onSampleTaken(source.getName(), source.getTimestamp());
                    view.getButtonController().onStart();
                }
            } else {
                logError("Could not start measurement. State is: " + state.name());
            }
        } else {
            logError("Could not start measurement. Connection to vehicle is not initialized");
        }
    }

    public void continueMeasurement(SensorSource source, final boolean repaintActivity) {
        if(isConnected()) {
            if (source == null || source.getName() == null || source.getTimestamp() == null) {
                logError("Could not continue measurement. trackUUID or trackID is null");
                return;
            }
            // Continuing is allowed only from Idle. The existing data and recorder objects are
            // kept, and paused is left as it was.
            if (state == MeasurementState.Idle) {
                // Evict the cached surface track before recording continues
                if (source instanceof FieldContext fc) {
                    MarkerRepository surfaceTrack = fc.getSurfaceTrack();
                    if (surfaceTrack != null) {
                        // The cached surface track is evicted so the continued recording does not
                        // work on a stale cached copy.
                        TrackCache.instance.evict(surfaceTrack.getKey(), null);
                    }
                }

                Logger2.info("--- CONTINUE MEASUREMENT ---");
                state = MeasurementState.Recording;
                scheduleAutoSplitIfNeeded();
                currentTrack = source;

                if (repaintActivity) {
                    refreshActivityOnUi();
                }
                updateActivityState(true);
                if (view != null) {
                    startRequested = false;
                    view.onProgressUpdate(source.getName(), source.getTimestamp());
                    view.getButtonController().onStart();
                }
            } else {
                logError("Could not continue measurement. State is: " + state.name());
            }
        } else {
            logError("Could not continue measurement. Connection to vehicle is not initialized");
        }
    }


    /**
     * Starts the auto-split timer once if a delay is configured and autosplit is enabled in settings
     */
    public final void scheduleAutoSplitIfNeeded() {
        // The flag is set before the settings check, so a call that posts nothing still blocks
        // later calls until cancelAutoSplit. For example, an auto-split delay of 2.5 seconds
        // becomes 2500 milliseconds.
        if (!autoSplitScheduled) {
            autoSplitScheduled = true;
            float delaySeconds = PrinotroApp.getInstance().getSettings().getAutoSplitDelay();
            if (delaySeconds > 0 && PrinotroApp.getInstance().getSettings().isAutoSplitEnabled() && !isStartRequested()) {
                scheduleAutoSplit((long) (delaySeconds * 1000));
            }
        }
    }

    /**
     * Schedules the next auto-split after the given delay when autosplit is enabled in settings.
     * No split is scheduled for the measurement fragment, for boreholes unless the sepos is missing
     * or external, or for georef fields when splitting is disabled.
     * @param delay delay to split after
     */
    public final void scheduleAutoSplit(long delay) {
        // Read before the view checks, so a carrier system must be present even when the method
        // returns early.
        SeposDistance seposDistance = CarrierManager.getInstance().getCarrierSystem().getVehicle().getSeposSettings().getDetector();

        if(view instanceof MeasurementFragment) {
            return;
        }
        // Borehole pages are split only when the detector is NO_SEPOS or EXTERNAL.
        if(view instanceof BoreholeFragment && (!((seposDistance == SeposDistance.NO_SEPOS || seposDistance == SeposDistance.EXTERNAL)))){
            return;
        }
        if (view instanceof GeoRefFieldFragment && PrinotroApp.getInstance().getSettings().isSplitDisabled()) {
            return;
        }
        if (autoSplitScheduled) {
            if (PrinotroApp.getInstance().getSettings().isAutoSplitEnabled()) {
                // Each run replaces the stored runnable; the chain continues until cancelAutoSplit
                // clears autoSplitScheduled or auto-split is turned off in settings.
                pendingStopRunnable = () -> finishAfterDelay(delay);
                handler.postDelayed(pendingStopRunnable, delay);
            }
        }
    }

    /**
     * Runs when the auto-split delay has elapsed and schedules the next split.
     * @param delay delay to split after
     */
    private void finishAfterDelay(long delay) {
        // the split is the page's: a georeferenced field counts it and renders the tiles of the finished part
        if (view instanceof GeoRefFieldFragment) ((GeoRefFieldFragment) view).onSplitRequested();
        // Re-arms with the same delay, so splits repeat every delay milliseconds while the
        // conditions still hold.
        scheduleAutoSplit(delay);
    }

    public final void cancelAutoSplit() {
        autoSplitScheduled = false;
        // Clearing the flag first also ends the re-arming chain in scheduleAutoSplit.
        handler.removeCallbacks(pendingStopRunnable);
    }

    /**
     * Stop the current measurement. Stopped by either of the stop reasons listed in {@link StopReason}
     * @param reason reason why the measurement was stopped
     */
    public void stopMeasurement(StopReason reason) {
        Logger2.Entry logEntry = Logger2.create("Measurementstate: " + EventCategory.EVENT.getLabel());
        // The given reason is logged as passed in, even if the checks below replace it.
        logEntry.format("Stopped because of %1$s", reason.name());

        // --- State Validation ---
        if (state != MeasurementState.Recording) {
            logError("Could not stop measurement. State is: " + state.name());
            return;
        }

        Logger2.info("--- STOP MEASUREMENT - START PROCESSING ---");
        // Moved to Processing before the checks, so a second stop call is rejected.
        state = MeasurementState.Processing;

        // --- Data Checks and Error Handling ---
        boolean hasSensorData = view != null && view.getFragmentHost() != null;
        if (hasSensorData) {
            boolean hasSeposDetector = CarrierManager.getInstance().getCarrierSystem() != null &&
                    CarrierManager.getInstance().getCarrierSystem().getVehicle().getSeposSettings().getDetector()
                            != SeposDistance.NO_SEPOS;

            // Only georeferenced field pages need recorder recordings, and only other pages need
            // magnetometer or metal detector samples.
            boolean hasRecordings = !(view instanceof GeoRefFieldFragment) || sensorRecorder.hasRecordings();
            boolean hasSamples = view instanceof GeoRefFieldFragment
                    || hasEntries(measurementData.getMagnetometerSamples())
                    || hasEntries(measurementData.getMetalDetectorSamples());
            // Measurement and borehole views with a sepos detector need a chain of at least two
            // links (the starting signal counts); metal detector reports also count as links.
            boolean hasOneLink = !((view instanceof MeasurementFragment) || (view instanceof BoreholeFragment)) || !hasSeposDetector || Geometry.buildChain(measurementData.getLinks(), view instanceof MeasurementFragment).size() >= 2;

            if (!hasRecordings || !hasSamples || !hasOneLink) {
                // the renderer may be missing
                MeasurementErrorDialogHelper renderer = view.getRenderer();
                if (renderer != null) {
                    renderer.checkNoReadings();
                }
                // Overwriting the reason also triggers the cleanup of the invalid track below.
                reason = StopReason.NO_MEASUREMENTS_RECORDED;
            }

            view.onStopMeasurement(reason);
            view.getFragmentHost().handleErrorCode(reason);
        }

        refreshActivityOnUi();
        updateActivityState(false);
        // Cancelled on every stop that gets past the state check, so no split fires during
        // Processing.
        cancelAutoSplit();

        // --- Invalid Track Cleanup Logic ---
        SensorSource track = currentTrack;
        if (reason == StopReason.NO_MEASUREMENTS_RECORDED && track != null) {

            if (track instanceof FieldContext) {
                FieldContext gnssContext = (FieldContext) track;

                if (gnssContext.getSurfaceTrack() != null) {
                    Logger2.create("MeasContr" + EventCategory.EVENT.getLabel())
                            .message("Measurement Error: NO_MEASUREMENTS_RECORDED -> Deleting SurfaceTrack to clear invalid state");
                    // For field contexts the surface track just created for this run is deleted.
                    EventBus.getInstance().deleteSurfaceTrack(gnssContext.getState(), gnssContext.getField(), gnssContext.getSurfaceTrack().getKey(), view.measurementHost);
                }

            } else if (track instanceof FieldData) {
                FieldData bhContext = (FieldData) track;

                if (bhContext.getSelected() != null && !bhContext.getSelected().getSensorTracks().isEmpty() && view instanceof BoreholeFragment) {
                    Logger2.create("MeasContr" + EventCategory.EVENT.getLabel())
                            .message("Measurement Error: NO_MEASUREMENTS_RECORDED -> Softdeleting borehole to clear invalid sensortrack state");
                    ((BoreholeFragment) view).overwriteBorehole(bhContext.getSelected(), false);
                }
            }
        }
        // Cleared last so the cleanup above can still read it; afterwards getCurrentTrackData and
        // getCurrentTrackInfo return null.
        currentTrack = null;
    }

    /**
     * Logs the error message and resets the current state to Idle.
     * @param msg error message
     */
    public final void logError(String msg) {
        // Every failed start, continue or stop goes through here and leaves the controller in
        // Idle.
        Logger2.create("MeasContr" + EventCategory.EVENT.getLabel()).message(msg);
        state = MeasurementState.Processing;
        state = MeasurementState.Idle;
    }

    public boolean finishProcessing() {
        // Only moves from Processing to Idle; in any other state it returns false and changes
        // nothing.
        if (state != MeasurementState.Processing) {
            return false;
        }
        Logger2.info("--- PROCESSING FINISHED ---");
        state = MeasurementState.Idle;
        return true;
    }

    public void recordEntry(DataPoint data) {
        // Data that arrives while not recording or while paused is dropped; pending nodes and
        // links are the way to keep earlier data.
        if (state != MeasurementState.Recording || paused) {
            return;
        }

        // Magnetometer
        if (data instanceof PowerOfTenUnit) {
            PowerOfTenUnit unit = (PowerOfTenUnit) data;
            // Samples from probes outside the carrier's filtered sensors are ignored and not
            // counted by the recorder.
            if (containsSensor(unit.getProbeId())) {
                List list = measurementData.getMagnetometerList(unit.getProbeId());
                // A probe without its own list is still counted by the recorder.
                if (list != null) {
                    list.add(unit);
                }
                sensorRecorder.onSampleAdded(true);
            }
            return;
        }

        // Metal detector
        if (data instanceof MatchRecord) {
            MatchRecord matchRecord = (MatchRecord) data;
            if (containsSensor(matchRecord.getProbeId())) {
                List<MatchRecord> list = measurementData.getMetalDetectorList(matchRecord.getProbeId());
                if (list != null) {
                    list.add(matchRecord);
                }
                // Each metal detector report is also stored as a link, which lets it count toward
                // the chain check in stopMeasurement.
                measurementData.getLinks().add(matchRecord.getReport());
                sensorRecorder.onSampleAdded(true);
            }
            return;
        }

        // Link / node
        if (data instanceof LinkNode) {
            measurementData.getLinks().add((LinkNode) data);
            return;
        }

        // Trackpoint
        if (data instanceof TrackPoint) {
            measurementData.getTrackPoints().add((TrackPoint) data);
            // A track point makes the recorder flush after the point is stored.
            sensorRecorder.flush();
            return;
        }

        // Marker
        if (data instanceof Marker) {
            measurementData.getMarkers().add((Marker) data);
        }
    }

    /**
     * Creates a surface track for the field of the given track and starts a measurement on it once it was created.
     * @param initialNode the initial distance/ track point for measurement.
     * @param track the track to start the measurement on.
     * @param carrier the carrier for acquiring measurements
     * @param callback the callback for the started measurement. can also be null
     */
    public void startSurfaceTrackAutosplit(DataPoint initialNode, SensorSource track, Vehicle carrier, MeasurementCallback callback) {
        // Set before the asynchronous create, so startMeasurement can run later in the callback
        // without the Preparing state.
        startRequested = true;
        autoSplitting = true;
        if (callback != null) {
            callback.onStart();
        }
        EventBus.getInstance().createSurfaceTrack(track.getField().getId(), carrier, ScrollDirection.UNDEF, null,new ResultCallback() {
            @Override
            public void onResult(DbResponse dbResponse) {
                // Responses of any other type are ignored, so no measurement starts from them.
                if (dbResponse.getType() != AppContext.SURFACE_TRACK_CREATE_AUTOSPLIT) {
                    return;
                }
                MarkerRepository surfaceTrack = (MarkerRepository) dbResponse.getData();
                if (track instanceof FieldContext) {
                    ((FieldContext) track).getSurfaceTracks().add(surfaceTrack);
                    ((FieldContext) track).setSurfaceTrack(surfaceTrack);
                    // The new surface track is added and selected before starting, so the started
                    // measurement records into it.
                    startMeasurement(track, false);
                    if (initialNode != null) {
                        // Recorded after the start so the state is Recording; the pending node is
                        // cleared so it is not replayed later.
                        recordEntry(initialNode);
                        pendingNode = null;
                    }
                    if (callback != null) {
                        callback.onTrackCreated(surfaceTrack);
                    }
                }
            }

            @Override
            public void onError(AppContext appContext, int i) {
                // errors are not handled
            }
        });
    }

    /** Records the last fix into the running track and ends the track as a user stop. */
    public void finishTrack(DataPoint lastFix) {
        if (lastFix != null) {
            // The last fix is recorded while the state is still Recording, before the stop moves
            // it to Processing.
            recordEntry(lastFix);
        }
        stopMeasurement(StopReason.USER_STOP);
    }

    /** Ends the running track at the sample and goes on with a new surface track that starts with it. */
    public void splitTrack(DataPoint sample, SensorSource track, Vehicle carrier, MeasurementCallback callback) {
        finishTrack(sample);
        // Runs after the stop, so the sample ends the old track and then starts the new one once
        // the surface track is created.
        startSurfaceTrackAutosplit(sample, track, carrier, callback);
    }

    /** A measurement is being recorded (paused or not). */
    public boolean isActive() {
        return state == MeasurementState.Recording;
    }

    public boolean isAutoSplitting() {
        return autoSplitting;
    }

    public boolean isStartRequested() {
        return startRequested;
    }

    public boolean isRecording() {
        // Unlike isActive, this is false while paused.
        return state == MeasurementState.Recording && !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    public MeasurementState getState() {
        return state;
    }

    public void resume() {
        paused = false;
        // Resuming may arm the auto-split timer; pausing always cancels it.
        scheduleAutoSplitIfNeeded();
    }

    public void pause() {
        paused = true;
        cancelAutoSplit();
    }

    public MeasurementData2 getMeasurementData() {
        return measurementData;
    }

    public MeasurementData2 getSettings() {
        return measurementData;
    }

    public FieldEntity getCurrentTrackData() {
        if (currentTrack != null) {
            return currentTrack.getField();
        }
        return null;
    }

    public ArchiveEntry getCurrentTrackInfo() {
        if (currentTrack != null) {
            // Both track getters return null when no track is running, for example after
            // stopMeasurement.
            return currentTrack.getState();
        }
        return null;
    }

    public boolean isConnected() {
        // No carrier system counts as not connected, so start and continue are refused.
        if(CarrierManager.getInstance().getCarrierSystem() != null){
            return CarrierManager.getInstance().isAllConnected();
        } else {
            return false;
        }
    }

    public final boolean containsSensor(long sensorId) {
        Vehicle system = CarrierManager.getInstance().getCarrierSystem();
        if (system != null) {
            // Linear scan of the filtered sensors; with no carrier system every sample is treated
            // as coming from an unknown probe.
            for (Probe2 sensor : system.getFilteredSensors()) {
                if (sensor.getSensorId().equals(sensorId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true if any of the lists holds an entry; false for a null or empty map.
     */
    public final <T> boolean hasEntries(Map<Long, List<T>> map) {
        boolean hasSensor;
        if (map==null||map.isEmpty()) {
            hasSensor = false;
        } else {
            hasSensor = false;
            // Example: a map with entries 1 to an empty list and 2 to a list with one sample
            // returns true; null lists are skipped.
            for (List<T> list : map.values()) {
                if (list != null && !list.isEmpty()) {
                    hasSensor = true;
                    break;
                }
            }
        }
        return hasSensor;
    }

    /**
     * Stored only until the next startMeasurement replays it; a later call replaces an earlier
     * unreplayed node.
     */
    public void setPendingNode(TrackPoint pendingNode) {
        this.pendingNode = pendingNode;
    }

    public void setPendingLink(final LinkNode pendingLink) {
        this.pendingLink = pendingLink;
    }
}
