/*
 * Drives a borehole oscilloscope screen in two modes: a live mode, where a probe records and
 * incoming data points are shown, and a stored mode, where readings for a selection of recorded
 * sensor track ids are loaded from the database and laid out in one or more columns. Which mode
 * applies follows only from whether that track-id selection is non-empty, and the Factory puts the
 * selection and sensor type into the fragment's arguments. Loaded readings flow from loadOsciData
 * into items and through refreshColumns into the column views, while prepareMdAngles, the angle
 * chooser and SensorTrackSelector keep the shared measurementAngles list and selectedMdAngle in
 * step for metal-detector boreholes. A main-thread handler shows a no-data dialog when live
 * results stop arriving, and the lock switch turns compensation of the shown readings on and off.
 * Two callback interfaces tie the screen to its host: one for field data and registration, one for
 * starting and stopping recordings.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.measurement.common.viewutils.BoreholeMdAngleVisualizer;
import de.prinotro.eva4mobile.osci.view.OscilloscopeRenderBoreholeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;

public final class BoreholeMeasurementFragment extends ProbeColumnFragment<OsciDataModel> {
    /**
     * Single shared Factory, whose methods build the fragment together with its arguments bundle.
     */
    public static final Factory factory = new Factory();
    /**
     * Angles offered by the metal-detector angle selector; prepareMdAngles refills it from the
     * borehole's stored angles or from the app setting's default list, and updateMdAngleView and
     * the picker read it.
     */
    public final List<Integer> measurementAngles;
    public BoreholeMdAngleVisualizer mdAngleView;
    public TextView mdAngleValue;
    public View mdAngleUiContainer;
    public View mdAngleClickableContainer;
    public View progressView;
    public ImageView recStopButton;
    public String boreholeUuid;
    /**
     * Angle chosen for a live metal-detector recording; it may be null, is set by prepareMdAngles
     * or SensorTrackSelector, and is passed to startRecording only when the sensor type is the
     * metal detector.
     */
    public Integer selectedMdAngle;
    /**
     * Action stored by loadBoreholeTracks and run in onStop; SensorTrackSelector clears it before
     * starting a recording for a track, and it is not reset after it has run.
     */
    public Runnable pendingAction;
    /**
     * Number of results that have re-armed the no-data dialog; once it reaches 50 the dialog is
     * cancelled and no longer rescheduled until toggleRecording resets it on pause.
     */
    public int refreshCount;
    /**
     * Bound to the main looper, so the dialog runnable runs on the UI thread whichever thread
     * posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    // Shown when no new data arrives in time; rescheduled on every result.
    public final Runnable stopDialogRunnable = () -> {
        Context context = getContext();
        if (context != null) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(StringRes.no_data_dialog_title))
                    .setMessage(getString(StringRes.no_data_dialog_message))
                    .setPositiveButton(getString(StringRes.ok), null)
                    .show();
        }
    };

    /**
     * Null when the fragment is built by Factory.createForTracks, which is why every use of it in
     * this class is null-checked.
     */
    public final RecordingInteractor recordingInteractor;

    /**
     * Supplies the field data and the host lifecycle, and receives registration and the active
     * sensor id; both factory paths require it.
     */
    public final BaseInteractor baseInteractor;
    /**
     * Optional pair [min, max] set by setDepthBounds and pushed to every borehole render view by
     * applyDepthSelectionBounds; null while either bound is unknown.
     */
    public float[] depthSelectionBounds;

    /**
     * Only the host callbacks are taken here; mode, sensor type and probe data arrive through the
     * arguments bundle set by the Factory.
     */
    public BoreholeMeasurementFragment(BaseInteractor baseInteractor, RecordingInteractor recordingInteractor) {
        super();
        this.measurementAngles = new ArrayList<>();
        this.baseInteractor = baseInteractor;
        this.recordingInteractor = recordingInteractor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here only when the host lifecycle has already reached STARTED; a
        // host that is merely created is not registered in this call.
        if (baseInteractor.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            baseInteractor.registerFragment(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // In live mode the record/stop button, the pause arrow and the arrow row are shown, and
        // the no-data dialog is armed to appear 3000 ms later unless onResult pushes it back
        // first.
        if (isLiveMeasurement()) {
            recStopButton.setVisibility(View.VISIBLE);
            // Record/stop taps go through handleRecordButton, whose action depends on the
            // controller state and the connection type.
            ViewClickKt.setDebouncedClickListener$default(recStopButton, 0L, true, it -> {
                handleRecordButton();
                return Unit.INSTANCE;
            }, 1, null);
            nextArrow.setVisibility(View.VISIBLE);
            // The next arrow doubles as the pause/resume key in live mode; getPauseButton returns
            // this same view.
            nextArrow.setOnClickListener(v -> toggleRecording());
            handler.postDelayed(stopDialogRunnable, 3000);
            arrowsView.setVisibility(View.VISIBLE);
        } else {
            arrowsView.setVisibility(View.GONE);
        }
        // The fragment listens to the lock switch itself; onCheckedChanged turns compensation on
        // or off and saves the choice.
        lockSwitch.setOnCheckedChangeListener(this);
        // Once the view exists, the recording host is asked to refresh its recording state, but
        // only when a recording interactor was supplied.
        if (baseInteractor.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            if (recordingInteractor != null) {
                recordingInteractor.notifyRecordingChanged();
            }
        }
    }

    @Override
    public void updateArrowVisibility() {
        if (isLiveMeasurement() && !(columns == null || columns.isEmpty())) {
            columns.get(0).getMenuButton().setVisibility(View.GONE);
            columns.get(0).getMenuButton().setFocusable(false);
        } else {
            if (columnIndices != null) {
                super.updateArrowVisibility();
            } else if (!(columns == null || columns.isEmpty())) {
                columns.get(0).getMenuButton().setVisibility(View.GONE);
                columns.get(0).getMenuButton().setFocusable(false);
                columns.get(0).getNextButton().setVisibility(View.INVISIBLE);
                columns.get(0).getNextButton().setFocusable(false);
                columns.get(0).getPreviousButton().setVisibility(View.INVISIBLE);
                columns.get(0).getPreviousButton().setFocusable(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.FRAGMENT_BOREHOLE_MEASUREMENT;
    }

    @Override
    public void bindViews(View baseView) {
        Intrinsics.checkNotNullParameter(baseView, "baseView");
        super.bindViews(baseView);
        // All views this class uses are looked up after the base bindings; each Intrinsics check
        // throws at once if the layout lacks that id, except for the record/stop button, which is
        // stored unchecked.
        View load_ind_progress = baseView.findViewById(IdRes.load_ind_progress);
        Intrinsics.checkNotNullExpressionValue(load_ind_progress, "baseView.findViewById(R.id.load_ind_progress)");
        this.progressView = load_ind_progress;
        this.recStopButton = baseView.findViewById(IdRes.rec_stop_button);
        View mdAngleWrapper = baseView.findViewById(IdRes.bh_mg_clickable_wrapper);
        Intrinsics.checkNotNullExpressionValue(mdAngleWrapper, "baseView.findViewById(R.\u2026.bh_mg_clickable_wrapper)");
        this.mdAngleClickableContainer = mdAngleWrapper;
        if (mdAngleClickableContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
            mdAngleWrapper = null;
        }
        // Gives the clickable angle wrapper a background with a separate pressed colour.
        mdAngleWrapper.setBackground(ResourceCompat.INSTANCE.createBackground(baseView.getContext(), ColorIds.clickable_background, ColorIds.clickable_background_pressed, ColorIds.clickable_background));
        View mdAngleContainer = baseView.findViewById(IdRes.bh_md_angle_container);
        Intrinsics.checkNotNullExpressionValue(mdAngleContainer, "baseView.findViewById(R.id.bh_md_angle_container)");
        this.mdAngleUiContainer = mdAngleContainer;
        View mdAngleVisualizer = baseView.findViewById(IdRes.bh_md_angle_ui);
        Intrinsics.checkNotNullExpressionValue(mdAngleVisualizer, "baseView.findViewById(R.id.bh_md_angle_ui)");
        this.mdAngleView = (BoreholeMdAngleVisualizer) mdAngleVisualizer;
        View mdAngleValue = baseView.findViewById(IdRes.tv_bh_md_angle_value);
        Intrinsics.checkNotNullExpressionValue(mdAngleValue, "baseView.findViewById(R.id.tv_bh_md_angle_value)");
        this.mdAngleValue = (TextView) mdAngleValue;
    }

    @Override
    public void refreshColumns() {
        // Rebuilds the columns from items and returns early in two cases: a null or empty list
        // falls back to setupSingleOsci, and a metal-detector list is shown whole in the first
        // column.
        FieldData fieldData = baseInteractor.getFieldContext();
        if (items == null || items.isEmpty()) {
            setupSingleOsci();
            return;
        }

        // Metal-detector readings all go into the first column together; the angle value row is
        // hidden while the clickable wrapper stays active to open the track picker, and the arrows
        // browse to neighbouring boreholes.
        if (items.get(0).getSensorType() == SensorType.METAL_DETECTOR) {
            OscilloscopeView<OsciDataModel> baseView = columns.get(0).getBaseView();
            baseView.resetZoom();
            baseView.setDataSource(fieldData, items);
            mdAngleUiContainer.setVisibility(View.INVISIBLE);
            View clickableContainer = mdAngleClickableContainer;
            if (clickableContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableContainer = null;
            }
            clickableContainer.setVisibility(View.VISIBLE);
            View clickableContainer2 = mdAngleClickableContainer;
            if (clickableContainer2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableContainer2 = null;
            }
            clickableContainer2.setFocusable(true);
            View clickableContainer3 = mdAngleClickableContainer;
            if (clickableContainer3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableContainer3 = null;
            }
            clickableContainer3.setOnClickListener(v -> showSensorTrackPicker());
            columns.get(0).getNextButton().setOnClickListener(v -> selectAdjacentBorehole(true));
            columns.get(0).getPreviousButton().setOnClickListener(v -> selectAdjacentBorehole(false));
            updateArrowVisibility();
            TextView textView = columns.get(0).getTitleView();
            OsciDataModel osciDataModel = items.get(0);
            Intrinsics.checkNotNullExpressionValue(osciDataModel, "osciDataModels[0]");
            setOsciTitle(textView, osciDataModel);
            updateSelection(getMaxAbsValue());
            // Reports the first reading's id to the host as the active sensor.
            baseInteractor.setActiveSensor(items.get(0).getId());
            return;
        }

        // Any other sensor type hides and disables the angle wrapper and removes its listener, so
        // it can no longer open the picker.
        if (!(items == null || items.isEmpty()) && items.get(0).getSensorType() != SensorType.METAL_DETECTOR) {
            View clickableWrapper = mdAngleClickableContainer;
            if (clickableWrapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableWrapper = null;
            }
            clickableWrapper.setVisibility(View.GONE);
            View clickableContainer = mdAngleClickableContainer;
            if (clickableContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableContainer = null;
            }
            clickableContainer.setFocusable(false);
            View clickableContainer2 = mdAngleClickableContainer;
            if (clickableContainer2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableContainer2 = null;
            }
            clickableContainer2.setOnClickListener(null);
        }

        Iterable<OsciViewHolder<OsciDataModel>> columnList = columns;
        Intrinsics.checkNotNullExpressionValue(columnList, "osciViews");
        for (OsciViewHolder holder : columnList) {
            holder.getOsciBaseView().resetZoom();
        }
        // The first column shows exactly one reading, the one at columnIndices[0] when indices are
        // set and the first otherwise; subList(k, k + 1) yields that single element, e.g. k = 2
        // gives items[2].
        columns.get(0).getOsciBaseView().setDataSource(fieldData, items.subList(columnIndices != null ? columnIndices[0] : 0, columnIndices != null ? columnIndices[0] + 1 : 1));
        TextView titleView = columns.get(0).getTitleView();
        OsciDataModel indexItem = items.get(columnIndices != null ? columnIndices[0] : 0);
        Intrinsics.checkNotNullExpressionValue(indexItem, "osciDataModels[if (visib\u2026) visibleOscis[0] else 0]");
        setOsciTitle(titleView, indexItem);

        if (items.size() > 1) {
            columns.get(0).getNextButton().setVisibility(View.INVISIBLE);
            // With several readings, the one with the highest peak value is handed to every
            // borehole render view as its below-surface reference, so all columns get the same
            // reading; peaks 0.8, 2.4 and 1.1 pick the second.
            OsciDataModel highestReading = Collections.max(items,
                    (first, second) -> Float.compare(first.getPeakValue(), second.getPeakValue()));
            if (highestReading != null) {
                for (OsciViewHolder osciViewHolder : columns) {
                    OscilloscopeRenderBoreholeView oscilloscopeRenderBoreholeView = (OscilloscopeRenderBoreholeView) (osciViewHolder.getOsciBaseView() instanceof OscilloscopeRenderBoreholeView ? osciViewHolder.getOsciBaseView() : null);
                    if (oscilloscopeRenderBoreholeView != null) {
                        oscilloscopeRenderBoreholeView.setMaxMeterUnderSurface(highestReading);
                    }
                }
                // Reapplies any stored depth bounds after the reference reading is set; a null
                // bounds array leaves the views unchanged.
                applyDepthSelectionBounds();
            }

            // The reading whose meter point has the largest z becomes the above-surface reference;
            // a missing meter point counts as z = 0, so for z values 1.5, none and 3.0 the third
            // reading is chosen.
            OsciDataModel deepest = Collections.max(items, (first, second) -> {
                FieldPoint fieldPoint = first.getMeterPoint();
                float z = (fieldPoint != null ? fieldPoint.getZ() : 0.0f);
                FieldPoint meterPoint = second.getMeterPoint();
                return Float.compare(z, meterPoint != null ? meterPoint.getZ() : 0.0f);
            });
            if (deepest != null) {
                for (OsciViewHolder osciViewHolder : columns) {
                    if (osciViewHolder.getOsciBaseView() instanceof OscilloscopeRenderBoreholeView) {
                        ((OscilloscopeRenderBoreholeView) osciViewHolder.getOsciBaseView()).setMaxMeterAboveSurface(deepest);
                    }
                }
            }
            // Columns 1 up to columnCount - 1 each show the single reading at columnIndices[i], so
            // this path relies on columnIndices holding at least columnCount entries.
            int itemCount = columnCount;
            for (int i = 1; i < itemCount; i++) {
                columns.get(i).getOsciBaseView().setDataSource(fieldData, items.subList(columnIndices[i], columnIndices[i] + 1));
                TextView textView = columns.get(i).getTitleView();
                OsciDataModel osciDataModel = items.get(columnIndices[i]);
                Intrinsics.checkNotNullExpressionValue(osciDataModel, "osciDataModels[visibleOscis[i]]");
                setOsciTitle(textView, osciDataModel);
            }
            // Zoom is reset a second time, after every column has received its new data source.
            for (OsciViewHolder osciViewHolder : columns) {
                osciViewHolder.getOsciBaseView().resetZoom();
            }
        } else {
            // A single reading keeps the browse arrows wired to neighbouring boreholes and becomes
            // the active sensor.
            columns.get(0).getNextButton().setOnClickListener(v -> selectAdjacentBorehole(true));
            columns.get(0).getPreviousButton().setOnClickListener(v -> selectAdjacentBorehole(false));
            baseInteractor.setActiveSensor(items.get(0).getId());
        }
        // Arrow visibility and the selection from the largest absolute value are refreshed last,
        // once every column holds its data.
        updateArrowVisibility();
        updateSelection(getMaxAbsValue());
    }

    /**
     * Decides whether the metal-detector angle selector applies and fills measurementAngles. It
     * needs a recording interactor, a selected borehole with an entity, and a carrier system with
     * a metal-detector sensor; a magnetometer probe on the borehole's track returns false.
     */
    public final boolean prepareMdAngles() {
        Vehicle carrier = CarrierManager.getInstance().getCarrierSystem();
        boolean usesMetalDetector = carrier != null && carrier.hasSensorOfType(SensorType.METAL_DETECTOR);
        RecordingInteractor recordingInteractor = this.recordingInteractor;
        if (recordingInteractor != null) {
            BoreholeContainer borehole = recordingInteractor.getSelectedBorehole();
            if (borehole != null && usesMetalDetector && borehole.getBorehole() != null) {
                SensorTrack probeTrack = borehole.getSensorTrack();
                Probe2 probe;
                SensorType probeSensorType;
                if (probeTrack != null && (probe = probeTrack.getProbe()) != null) {
                    probeSensorType = probe.getSensorType();
                } else {
                    probeSensorType = null;
                }
                if (probeSensorType == SensorType.MAGNETOMETER) {
                    return false;
                }
                // Stored angles on the borehole take precedence: they replace the list, in live
                // mode the selected angle is resolved against the borehole with
                // findAvailableSensorId, and the result is true only if an angle ends up selected.
                if (borehole.getBorehole().getMdAngles() != null && !borehole.getBorehole().getMdAngles().getItems().isEmpty()) {
                    measurementAngles.clear();
                    List<Integer> angles = measurementAngles;
                    List<Integer> storedAngles = borehole.getBorehole().getMdAngles().getItems();
                    Intrinsics.checkNotNullExpressionValue(storedAngles, "currentBorehole.borehole\u2026mdMeasurementAngles.get()");
                    angles.addAll(storedAngles);
                    if (isLiveMeasurement()) {
                        selectedMdAngle = BoreholeFragment.findAvailableSensorId(borehole, selectedMdAngle);
                    }
                    return selectedMdAngle != null;
                }

                // Without stored angles the app setting's default list is copied in, set on the
                // borehole and saved through the repository, so later calls take the stored branch
                // when the defaults are non-empty; live mode then selects the first default, which
                // requires at least one.
                measurementAngles.clear();
                List<Integer> angles = measurementAngles;
                List<Integer> defaultAngles = PrinotroApp.Companion.getInstance().getAppSettings().getBoreholeMdAngles();
                Intrinsics.checkNotNullExpressionValue(defaultAngles, "PrinotroApp.instance.appSettings.boreholeMdAngles");
                angles.addAll(defaultAngles);
                borehole.getBorehole().setMdAngles(new IntegerList(measurementAngles));
                BoreholeRepository.getInstance().updateBorehole(borehole.getBorehole(), null);
                if (isLiveMeasurement()) {
                    selectedMdAngle = measurementAngles.get(0);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Moves to the next or previous route entry that has a sensor track, starting from the
     * borehole of the first reading. For routes A, B without a track, and C, with A current,
     * forward skips B and loads C, while backward leaves the list and shows a toast. Needs a
     * non-empty items list; nothing happens when the field data or the current borehole cannot be
     * found.
     */
    public final void selectAdjacentBorehole(boolean goForward) {
        FieldData fieldData = baseInteractor.getFieldContext();
        if (fieldData == null) {
            return;
        }
        Iterable<BoreholeContainer> boreholes = fieldData.getRoutes();
        Intrinsics.checkNotNullExpressionValue(boreholes, "fieldContext.boreholes");
        BoreholeContainer currentBorehole = null;
        for (BoreholeContainer candidate : boreholes) {
            if (candidate.getBorehole().getId() == items.get(0).getBoreholeId()) {
                currentBorehole = candidate;
                break;
            }
        }
        if (currentBorehole != null) {
            int index = fieldData.getRoutes().indexOf(currentBorehole);
            // Steps one index at a time and stops either on an entry with a sensor track or once
            // the index leaves the list; the bounds check below tells the two apart.
            while (true) {
                index = goForward ? index + 1 : index - 1;
                if (index >= fieldData.getRoutes().size() || index < 0) {
                    break;
                }
                if (fieldData.getRoutes().get(index).getSensorTrack() != null) {
                    break;
                }
            }
            if (index < fieldData.getRoutes().size() && index >= 0) {
                BoreholeContainer borehole = fieldData.getRoutes().get(index);
                Intrinsics.checkNotNullExpressionValue(borehole, "fieldContext.boreholes[index]");
                // The current pendingAction is passed on, so loadBoreholeTracks stores it again
                // when it takes the data-loading path.
                loadBoreholeTracks(borehole, pendingAction);
            } else {
                Toast.makeText(getContext(), StringRes.no_further_borehole, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the progress view and asks the database request runner for the readings of the given
     * sensor track ids; the callback below fills items, rebuilds the columns and hides the
     * progress view.
     */
    public final void loadOsciData(long[] sensorTrackIds) {
        View view = progressView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
            view = null;
        }
        view.setVisibility(View.VISIBLE);
        DbRequestRunner.getInstance().request(sensorTrackIds, new ResultCallback() {
            @Override
            public void onEvent(AppContext type, int progress) {
                // Progress events are ignored; only the final result is used.
                Intrinsics.checkNotNullParameter(type, "type");
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResult(DbResponse<?> dbResponse) {
                Intrinsics.checkNotNullParameter(dbResponse, "dbResponse");
                Activity thisActivity = getActivity();
                // Results of any other request type, or ones arriving while the fragment is being
                // removed or its activity is finishing, are dropped without touching the views.
                if (dbResponse.getType() == AppContext.BOREHOLE_OSCI_DATA_GET && !isRemoving() && thisActivity != null && !thisActivity.isFinishing()) {
                    if (dbResponse.getData() != null) {
                        List<OsciDataModel> loaded = dbResponse.getData() instanceof List ? (List<OsciDataModel>) dbResponse.getData() : null;
                        // Readings are sorted by id with ReadingComparator, so column order
                        // follows reading id; a payload that is not a list sets items to null.
                        items = loaded != null ? (List<OsciDataModel>) CollectionsKt.sortedWith(loaded, new ReadingComparator<OsciDataModel>()) : null;
                        // A single reading restores the saved compensation choice; checking a
                        // switch that was unchecked fires onCheckedChanged, which applies
                        // compensation.
                        if (items.size() == 1 && prefs.getBoolean("show_osc_comp", false)) {
                            lockSwitch.setChecked(true);
                        }
                    }
                    if (!items.isEmpty()) {
                        updateSensorValues(items.get(0).getSensorType());
                    }
                    refreshColumns();
                    View view = progressView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        view = null;
                    }
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Unregisters from the host and re-notifies the recording state when the host is at least
        // CREATED, runs any pending action, and cancels the no-data dialog so it cannot appear
        // after the screen stops.
        super.onStop();
        if (baseInteractor.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            baseInteractor.unregisterFragment();
            if (recordingInteractor != null) {
                recordingInteractor.notifyRecordingChanged();
            }
        }
        if (pendingAction != null) {
            pendingAction.run();
        }
        handler.removeCallbacks(stopDialogRunnable);
    }

    /**
     * Clears the probe when the angle selector does not apply; prepareMdAngles may still save
     * default angles on the borehole during this check.
     */
    public final void updateMdAngleState() {
        if (!prepareMdAngles()) {
            clearProbe();
        }
    }

    /**
     * Three cases by controller state: while a measurement runs it stops the recording and the
     * measurement with a user-stop reason; when idle and the connection type is anything but
     * NO_SEPOS, including a missing interactor, it pops the back stack; otherwise it starts a
     * measurement.
     */
    public final void handleRecordButton() {
        if (!PrinotroApp.Companion.getInstance().getMeasurementController().isIdle()) {
            if (recordingInteractor != null) {
                recordingInteractor.stopRecording();
            }
            PrinotroApp.Companion.getInstance().getMeasurementController().stopMeasurement(StopReason.USER_STOP);
            Logger2.LogChannel.withTag("BoreholeMeasurementFrag" + EventCategory.CLICK.getLabel()).info("stop measurement");
        } else if ((recordingInteractor != null ? recordingInteractor.getConnectionType() : null) != SeposDistance.NO_SEPOS) {
            requireActivity().getSupportFragmentManager().popBackStack();
        } else {
            startMeasurement();
        }
    }

    /**
     * When the angle selector applies with a non-empty angle list, only the angle view is
     * refreshed and nothing is loaded. Otherwise the pending action is stored, every sensor track
     * id of the borehole becomes the user selection, which makes isLiveMeasurement false when
     * there is at least one, and those readings are loaded.
     */
    public final void loadBoreholeTracks(BoreholeContainer borehole, Runnable pendingAction) {
        Intrinsics.checkNotNullParameter(borehole, "borehole");
        if (prepareMdAngles() && !measurementAngles.isEmpty()) {
            updateMdAngleView();
        } else {
            this.pendingAction = pendingAction;
            Iterable<SensorTrack> sensorTracks = borehole.getSensorTracks();
            Intrinsics.checkNotNullExpressionValue(sensorTracks, "borehole.sensorTracks");
            // Pre-sizes the id list to the track count, or to 10 when the iterable is not a
            // collection.
            Collection<Long> trackIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sensorTracks, 10));
            for (SensorTrack sensorTrack : sensorTracks) {
                trackIds.add(sensorTrack.getBoreholeSensorTrackEntity().getId());
            }
            long[] longArray = CollectionsKt.toLongArray(trackIds);
            userSelection = longArray;
            Intrinsics.checkNotNullExpressionValue(longArray, "selectedSensorTrackIds");
            loadOsciData(longArray);
            clearProbe();
        }
    }

    /**
     * Puts the reading id into the title format; skipped when the fragment has no context, since
     * getString needs one.
     */
    public final void setOsciTitle(TextView textView, OsciDataModel reading) {
        if (getContext() != null) {
            textView.setText(getString(StringRes.osci_title, String.valueOf(reading.getId())));
        }
    }

    /**
     * Stores both bounds as [min, max] and pushes them to the views; if either is null the stored
     * bounds become null, and applyDepthSelectionBounds then leaves the bounds the views already
     * hold as they were.
     */
    public final void setDepthBounds(Float minSelectedDepth, Float maxSelectedDepth) {
        this.depthSelectionBounds = (minSelectedDepth == null || maxSelectedDepth == null)
                ? null
                : new float[] {minSelectedDepth, maxSelectedDepth};
        applyDepthSelectionBounds();
    }

    /**
     * Opens the angle chooser only when a recording interactor and a selected borehole exist, the
     * fragment has a context and is not being removed, and no measurement is running.
     */
    public final void showSensorTrackPicker() {
        RecordingInteractor recordingInteractor = this.recordingInteractor;
        if (recordingInteractor != null) {
            BoreholeContainer currentBorehole = recordingInteractor.getSelectedBorehole();
            if (currentBorehole != null) {
                Context context = getContext();
                if (context != null && !isRemoving() && PrinotroApp.Companion.getInstance().getMeasurementController().isIdle()) {
                    Lifecycle lifecycle = getLifecycle();
                    Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                    SensorTrackSelector selector = new SensorTrackSelector(currentBorehole, this);
                    AngleChooser angleChooser = new AngleChooser(context, lifecycle, selector);
                    // The borehole's own stored angles are offered when present, else
                    // measurementAngles; the preselected index is that of selectedMdAngle, -1 when
                    // it is null or not in the list.
                    boolean hasMdAngleSelection = (currentBorehole.getBorehole() == null || currentBorehole.getBorehole().getMdAngles() == null || currentBorehole.getBorehole().getMdAngles().getItems() == null || currentBorehole.getBorehole().getMdAngles().getItems().isEmpty()) ? false : true;
                    List<Integer> availableAngles;
                    if (hasMdAngleSelection) {
                        availableAngles = currentBorehole.getBorehole().getMdAngles().getItems();
                        Intrinsics.checkNotNullExpressionValue(availableAngles, "{\n                    cu\u2026s.get()\n                }");
                    } else {
                        availableAngles = measurementAngles;
                    }
                    angleChooser.setBorehole(currentBorehole, availableAngles, CollectionsKt.indexOf(availableAngles, selectedMdAngle));
                    angleChooser.show();
                }
            }
        }
    }

    /**
     * Builds one borehole column showing all items, the fallback refreshColumns uses when there
     * are no readings; the angle UI is shown and wired to the picker only when prepareMdAngles
     * reports that the selector applies.
     */
    public final void setupSingleOsci() {
        // prepareMdAngles runs first so that measurementAngles and selectedMdAngle are filled
        // before updateMdAngleView reads them.
        boolean showAngleSelector = prepareMdAngles();
        createColumns(1, ColumnType.BOREHOLE);
        columns.get(0).getOsciBaseView().setDataSource(baseInteractor.getFieldContext(), items);
        columns.get(0).getMenuButton().setVisibility(View.GONE);
        if (showAngleSelector) {
            mdAngleUiContainer.setVisibility(View.VISIBLE);
            View clickableContainer = mdAngleClickableContainer;
            if (clickableContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableContainer = null;
            }
            clickableContainer.setVisibility(View.VISIBLE);
            View clickableContainer2 = mdAngleClickableContainer;
            if (clickableContainer2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableContainer2 = null;
            }
            clickableContainer2.setFocusable(true);
            View clickableContainer3 = mdAngleClickableContainer;
            if (clickableContainer3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mdAngleClickableContainer");
                clickableContainer3 = null;
            }
            clickableContainer3.setOnClickListener(v -> showSensorTrackPicker());
            updateMdAngleView();
        }
    }

    /**
     * Resets the selected borehole's angle list to the app's default angles, then starts recording
     * with selectedMdAngle for a metal-detector sensor type and null for any other; with no
     * selected borehole it logs and shows a failure toast.
     */
    public final void startMeasurement() {
        Logger2.LogChannel.withTag("BoreholeMeasurementFrag" + EventCategory.CLICK.getLabel()).info("start measurement");
        BoreholeContainer track = recordingInteractor != null ? recordingInteractor.getSelectedBorehole() : null;
        if (track != null) {
            track.getBorehole().setMdAngles(new IntegerList(PrinotroApp.Companion.getInstance().getAppSettings().getBoreholeMdAngles()));
            if (recordingInteractor != null) {
                BoreholeEntity boreholeEntity = track.getBorehole();
                Intrinsics.checkNotNullExpressionValue(boreholeEntity, "track.boreholeEntity");
                recordingInteractor.startRecording(boreholeEntity, (Integer) (sensorType == SensorType.METAL_DETECTOR ? selectedMdAngle : null));
            }
        } else {
            Logger2.LogChannel.withTag("BoreholeMeasurementFrag" + EventCategory.SYSTEM.getLabel()).info("Could not start measurement - please try again");
            Toast.makeText(getActivity(), getString(StringRes.measurement_start_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses or resumes the controller; pausing also cancels the no-data dialog and zeroes
     * refreshCount, so after resuming the next 50 results re-arm it. The host is notified in both
     * cases.
     */
    public final void toggleRecording() {
        MeasurementController recorder = PrinotroApp.Companion.getInstance().getMeasurementController();
        if (recorder == null) {
            return;
        }
        if (recorder.isPaused()) {
            recorder.resume();
        } else {
            recorder.pause();
            handler.removeCallbacks(stopDialogRunnable);
            refreshCount = 0;
        }
        if (recordingInteractor != null) {
            recordingInteractor.notifyRecordingChanged();
        }
    }

    /**
     * Shows selectedMdAngle followed by the degree suffix; a null angle prints as null through
     * string concatenation. The visualizer gets the whole angle list and the selected index, -1
     * when the angle is not listed.
     */
    public final void updateMdAngleView() {
        if (isRemoving()) {
            return;
        }
        TextView textView = mdAngleValue;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mdAngleValue");
            textView = null;
        }
        textView.setText(selectedMdAngle + getString(StringRes.degree_suffix));
        BoreholeMdAngleVisualizer boreholeMdAngleVisualizer = mdAngleView;
        if (boreholeMdAngleVisualizer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mdAngleView");
            boreholeMdAngleVisualizer = null;
        }
        boreholeMdAngleVisualizer.setMeasurementAngles(measurementAngles);
        BoreholeMdAngleVisualizer boreholeMdAngleVisualizer2 = mdAngleView;
        if (boreholeMdAngleVisualizer2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mdAngleView");
            boreholeMdAngleVisualizer2 = null;
        }
        boreholeMdAngleVisualizer2.setSelectedAngleIndex(CollectionsKt.indexOf(measurementAngles, selectedMdAngle));
    }

    /**
     * Passes the same bounds array to each column whose view is a borehole render view; other
     * views are skipped, and nothing happens while the bounds are null.
     */
    public final void applyDepthSelectionBounds() {
        Iterable columnList = columns;
        Intrinsics.checkNotNullExpressionValue(columnList, "osciViews");
        Iterator holderIterator = columnList.iterator();
        while (holderIterator.hasNext()) {
            OsciViewHolder holder = (OsciViewHolder) holderIterator.next();
            OscilloscopeRenderBoreholeView currentOsciBaseView = (OscilloscopeRenderBoreholeView) (holder.getOsciBaseView() instanceof OscilloscopeRenderBoreholeView ? holder.getOsciBaseView() : null);
            if (currentOsciBaseView != null && depthSelectionBounds != null) {
                currentOsciBaseView.setDepthSelectionBounds(depthSelectionBounds);
            }
        }
    }

    /**
     * Forces every column view to redraw when the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        Iterable columnList = columns;
        Intrinsics.checkNotNullExpressionValue(columnList, "osciViews");
        Iterator it = columnList.iterator();
        while (it.hasNext()) {
            OsciViewHolder holder = (OsciViewHolder) it.next();
            holder.getOsciBaseView().invalidate();
        }
    }

    /**
     * With a stored selection, the selection is applied again and its readings are reloaded;
     * otherwise the columns are rebuilt from the current items. Both run before the base onStart.
     */
    @Override
    public void onStart(View view) {
        long[] longArray = userSelection;
        if (longArray != null) {
            setUserSelection(longArray);
            long[] longArray2 = userSelection;
            Intrinsics.checkNotNullExpressionValue(longArray2, "selectedSensorTrackIds");
            loadOsciData(longArray2);
        } else {
            refreshColumns();
        }
        super.onStart(view);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(buttonView, "buttonView");
        super.onCheckedChanged(buttonView, isChecked);
        CompoundButton compoundButton = buttonView;
        if (Intrinsics.areEqual(compoundButton, lockSwitch)) {
            prefs.edit().putBoolean("show_osc_comp", isChecked).apply();
            Logger2.LogChannel.withTag("BoreholeMeasurementFrag" + EventCategory.CLICK.getLabel()).info("switch compensation to %s", isChecked);
            if (isChecked) {
                // A single stored reading: each item becomes a compensated reading, and every
                // column is set from them on the UI thread.
                if (items != null && items.size() == 1 && !isLiveMeasurement()) {
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(() -> {
                            Iterable<OsciDataModel> models = items;
                            Intrinsics.checkNotNullExpressionValue(models, "osciDataModels");
                            List<CompensatedReading> keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(models, 10));
                            for (OsciDataModel model : models) {
                                keys.add(CompensatedReading.from(model));
                            }
                            Iterable<OsciViewHolder<OsciDataModel>> holders = columns;
                            Intrinsics.checkNotNullExpressionValue(holders, "osciViews");
                            for (OsciViewHolder holder : holders) {
                                holder.getOsciBaseView().setParameters(keys);
                                holder.getOsciBaseView().setCompensated(true);
                            }
                            updateSelection(getMaxAbsValue());
                        });
                    }
                } else {
                    // Otherwise compensation starts from the readings the first column already
                    // holds; an empty or null map changes nothing.
                    LinkedHashMap<CompensatedReading, double[]> values = columns.get(0).getOsciBaseView().getAllReadings();
                    if (values != null && values.size() > 0) {
                        if (isLiveMeasurement()) {
                            MeasurementController recorder = PrinotroApp.Companion.getInstance().getMeasurementController();
                            if (recorder == null) {
                                return;
                            }
                            // In live mode the compensation is computed only while the controller
                            // is not recording; during a recording the display stays as it is.
                            if (!recorder.isRecording()) {
                                List<CompensatedReading> readings = new ArrayList<>();
                                for (Map.Entry entry : values.entrySet()) {
                                    // Each sample array is cut to its first 40 values, or copied
                                    // whole when it is shorter; 55 samples keep indices 0 to 39,
                                    // 12 samples keep all 12. The copy replaces the entry's value
                                    // in the returned map.
                                    if (((double[]) entry.getValue()).length > 40) {
                                        entry.setValue(Arrays.copyOfRange((double[]) entry.getValue(), 0, 40));
                                    } else {
                                        entry.setValue(Arrays.copyOfRange((double[]) entry.getValue(), 0, ((double[]) entry.getValue()).length));
                                    }
                                    // Min starts at Double.MAX_VALUE and max at -Double.MAX_VALUE,
                                    // not Double.MIN_VALUE, which is the smallest positive value,
                                    // so negative samples are handled; for 2.0, -1.5 and 3.0 they
                                    // end at -1.5 and 3.0.
                                    double minPointerOffset = Double.MAX_VALUE;
                                    double maxPointerOffset = -Double.MAX_VALUE;
                                    for (double value : (double[]) entry.getValue()) {
                                        minPointerOffset = Math.min(value, minPointerOffset);
                                        maxPointerOffset = Math.max(value, maxPointerOffset);
                                    }
                                    double compensated = new CompensationCalculator().calculate((double[]) entry.getValue(), minPointerOffset, maxPointerOffset);
                                    // Each key is rebuilt with its computed compensation value, in
                                    // the map's iteration order.
                                    readings.add(CompensatedReading.from((CompensatedReading) entry.getKey(), compensated));
                                }

                                Activity hostActivity = getActivity();
                                if (hostActivity != null && !hostActivity.isFinishing()) {
                                    // Only the first column receives the computed readings, and
                                    // its selection follows its largest visible value.
                                    hostActivity.runOnUiThread(() -> {
                                        columns.get(0).getOsciBaseView().setParameters(readings);
                                        Logger2.LogChannel.debug("TEST1");
                                        columns.get(0).getOsciBaseView().setCompensated(true);
                                        updateSelection(columns.get(0).getOsciBaseView().getMaxVisibleValue());
                                    });
                                }
                            }
                        } else {
                            // Stored data with several readings reuses the existing keys as the
                            // parameters of every column, without recomputing.
                            List<CompensatedReading> readings = CollectionsKt.toList(values.keySet());
                            Iterable columnList = columns;
                            Intrinsics.checkNotNullExpressionValue(columnList, "osciViews");
                            Iterator holderIterator = columnList.iterator();
                            while (holderIterator.hasNext()) {
                                OsciViewHolder holder = (OsciViewHolder) holderIterator.next();
                                holder.getOsciBaseView().setCompensated(true);
                                holder.getOsciBaseView().setParameters(readings);
                            }
                            Logger2.LogChannel.debug("TEST2");
                            updateSelection(getMaxAbsValue());
                        }
                    }
                }
            } else {
                // Unchecking switches every column back to the raw display.
                Iterable columnList = columns;
                Intrinsics.checkNotNullExpressionValue(columnList, "osciViews");
                Iterator holderIterator = columnList.iterator();
                while (holderIterator.hasNext()) {
                    OsciViewHolder holder = (OsciViewHolder) holderIterator.next();
                    holder.getOsciBaseView().setCompensated(false);
                }
                updateSelection(getMaxAbsValue());
            }
        }
    }

    @Override
    public void onResult(DataPoint dataPoint) {
        // While a recording runs the data point is not passed to the base handler; the watchdog
        // below still counts it.
        if (!PrinotroApp.Companion.getInstance().getMeasurementController().isRecording()) {
            super.onResult(dataPoint);
        }
        // Each of the first 50 results pushes the no-data dialog back by 3000 ms; at refreshCount
        // 49 the call re-arms and raises it to 50, and from the next result on the dialog is only
        // cancelled.
        if (refreshCount < 50) {
            handler.removeCallbacks(stopDialogRunnable);
            handler.postDelayed(stopDialogRunnable, 3000);
            refreshCount++;
            return;
        }
        handler.removeCallbacks(stopDialogRunnable);
    }

    public final void clearOsciData() {
        // Clears only the first column's readings.
        columns.get(0).getOsciBaseView().clearReadings();
    }

    public final ImageView getPauseButton() {
        // The pause key is the next arrow view, which onViewCreated wires to toggleRecording in
        // live mode.
        return nextArrow;
    }

    public final ImageView getRecordButton() {
        return recStopButton;
    }

    // True when no stored sensor tracks were selected, i.e. the fragment shows a live measurement.
    public final boolean isLiveMeasurement() {
        return !(userSelection != null && userSelection.length != 0);
    }

    /**
     * Builds fragments with their argument bundles: createForTracks for stored sensor tracks
     * without a recording interactor, createForProbe for a live probe with one.
     */
    public static final class Factory extends Object {
        public Factory() {
        }

        public final BoreholeMeasurementFragment create(BaseInteractor baseInteractor, long[] sensorTrackIds, SensorType sensorType) {
            Intrinsics.checkNotNullParameter(baseInteractor, "baseInteractor");
            Intrinsics.checkNotNullParameter(sensorType, "sensorType");
            // Shows the toolbar and sets no borehole uuid.
            return createForTracks(baseInteractor, sensorTrackIds, sensorType, true, null);
        }

        public final BoreholeMeasurementFragment createForTracks(BaseInteractor baseInteractor, long[] userSelection, SensorType sensorType, boolean showToolbar, String boreholeUuid) {
            Intrinsics.checkNotNullParameter(baseInteractor, "baseInteractor");
            Intrinsics.checkNotNullParameter(sensorType, "sensorType");
            BoreholeMeasurementFragment fragment = new BoreholeMeasurementFragment(baseInteractor, null);
            Bundle bundle = new Bundle();
            // The track ids go under USER_SELECTION and the sensor type as its numeric id; the
            // toolbar flag is added only when the toolbar is hidden.
            bundle.putLongArray("USER_SELECTION", userSelection);
            bundle.putInt("extra_sensor_type", sensorType.getId());
            if (!showToolbar) {
                bundle.putBoolean("HIDE_TOOLBAR_WRAPPER", true);
            }
            if (boreholeUuid != null) {
                // The uuid is set on the field directly, not put into the arguments bundle.
                fragment.boreholeUuid = boreholeUuid;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * With no active probe the fragment gets no arguments at all; otherwise the probe id and
         * label are stored, the sensor type only when known, and the SEPOS flag only when true.
         */
        public final BoreholeMeasurementFragment createForProbe(BaseInteractor baseInteractor, RecordingInteractor recordingInteractor, Probe2 activeProbe, boolean isUsingSepos) {
            Intrinsics.checkNotNullParameter(baseInteractor, "baseInteractor");
            Intrinsics.checkNotNullParameter(recordingInteractor, "recordingInteractor");

            BoreholeMeasurementFragment fragment = new BoreholeMeasurementFragment(baseInteractor, recordingInteractor);
            if (activeProbe == null) {
                return fragment;
            }

            SensorType sensorType = activeProbe.getSensorType();
            Bundle bundle = new Bundle();

            Number probeId = activeProbe.getId();
            Intrinsics.checkNotNullExpressionValue(probeId, "activeProbe.id");
            bundle.putLong("extra_probe_id", probeId.longValue());
            bundle.putString("extra_probe_descr", FieldGeoUtils.getLabelOrDefault(activeProbe));

            if (sensorType != null) {
                bundle.putInt("extra_sensor_type", sensorType.getId());
            }
            if (isUsingSepos) {
                bundle.putBoolean("extra_is_using_sepos", true);
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Host callbacks for field data and registration; the fragment registers in onCreate when the
     * host lifecycle has reached STARTED and unregisters in onStop.
     */
    public interface BaseInteractor {
        void registerFragment(BoreholeMeasurementFragment fragment);

        void unregisterFragment();

        /**
         * Field data that supplies the column data sources and the route list browsed by
         * selectAdjacentBorehole, which returns early when it is null.
         */
        FieldData getFieldContext();

        Lifecycle getLifecycle();

        /**
         * Receives the id of the first reading when the columns are rebuilt.
         */
        void setActiveSensor(int sensorId);

    }

    /**
     * Host callbacks for recording; only createForProbe supplies one.
     */
    public interface RecordingInteractor {
        /**
         * handleRecordButton compares this with NO_SEPOS to choose between starting a measurement
         * and leaving the screen.
         */
        SeposDistance getConnectionType();

        BoreholeContainer getSelectedBorehole();

        void notifyRecordingChanged();

        /**
         * Called by startMeasurement; the angle is null unless the sensor type is the metal
         * detector.
         */
        void startRecording(BoreholeEntity borehole, Integer selectedAngle);

        /**
         * Called by SensorTrackSelector to record into an existing sensor track picked by its
         * angle.
         */
        void startRecordingForTrack(String boreholeUuid, long boreholeId, String sensorTrackUuid, long sensorTrackId);

        void stopRecording();
    }

    // needed by MeasurementFragmentBase: the oscilloscope page is added and visible
    public final boolean isShown() {
        return isAdded() && isVisible();
    }

    // needed by MeasurementFragmentBase: a live recording shown here can be ended from the start/stop key
    public final boolean canFinish() {
        return isLiveMeasurement() && !PrinotroApp.Companion.getInstance().getMeasurementController().isIdle();
    }

    // needed by MeasurementFragmentBase: ends the running recording as the record button does
    public final void finish() {
        handleRecordButton();
    }

    // needed by MapButtonController: the oscilloscope columns, hidden while recording
    public final View getDisplayView() {
        return columnContainer;
    }

    // needed by MapButtonController: the oscilloscope is filled with live probe data
    public final boolean isFillEnabled() {
        return isLiveMeasurement();
    }
}
