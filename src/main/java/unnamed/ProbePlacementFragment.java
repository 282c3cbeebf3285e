/*
 * Fragment for placing the probes of the current carrier system, linking a probe pool list, a
 * geometry view and a positioning-settings panel. A selection from the pool or the geometry view
 * goes through setSelectedProbe, which gives all three views the same probe and switches the host
 * activity's edit mode. refreshProbes rebuilds the pool from the CarrierManager singleton on
 * resume and when the menu becomes visible; showMeasurement does the same for a given Vehicle.
 * bindViews must run before setupViews and before any method that uses the views.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;
import android.view.View;

import de.prinotro.eva4mobile.carrier_system_config.geometryview.GeometryCarrierSystemView;
import de.prinotro.eva4mobile.carrier_system_config.geometryview.PositioningProbesSettingsView;
import de.prinotro.eva4mobile.carrier_system_config.geometryview.ProbePoolLayout;
import de.prinotro.eva4mobile.common.NavigationDrawerActivity;

import java.util.ArrayList;
import java.util.List;

public class ProbePlacementFragment extends BaseFragment implements Callback {

    /**
     * The singleton is read again on each refresh, so the current carrier system is always used.
     */
    public final CarrierManager dataModel = CarrierManager.getInstance();
    public ProbePoolLayout probePool;
    public GeometryCarrierSystemView geometryView;
    public PositioningProbesSettingsView positioningView;
    public View emptyHint;

    public ProbePlacementFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_geometry;
    }

    @Override
    public String getSubtitle(Context context) {
        return null;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Refreshes only when the fragment becomes visible, not when it is hidden.
        if (visible) {
            refreshProbes();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // The geometry view is released before the base teardown; the view fields are not cleared.
        this.geometryView.release();
        super.onDestroyView();
    }

    @Override
    public void onResult(boolean result) {
        // A true result keeps the selection. False clears it in all three views but leaves edit
        // mode as it is, unlike setSelectedProbe(null).
        if (result) {
            return;
        }
        this.probePool.onProbeSelected(null);
        this.geometryView.selectProbe(null);
        this.positioningView.onProbeSelected(null);
    }

    @Override
    public void bindViews(View view) {
        this.probePool = view.findViewById(R.id.sidebar_probes_sticks_list);
        this.geometryView = view.findViewById(R.id.geometry_view);
        this.emptyHint = view.findViewById(R.id.add_probe_hint_text);
        this.positioningView = view.findViewById(R.id.settings_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProbes();
    }

    @Override
    public void setupViews(View view) {
        // The geometry view receives the positioning panel's changes directly.
        this.positioningView.setPositioningProbesSettingsViewCallback(this.geometryView);
        // The start and end of a probe drag are passed to the positioning panel.
        this.geometryView.setProbeDraggedListener(new ProbeUpdateListener() {
            @Override
            public void onUpdateFinished() {
                ProbePlacementFragment.this.positioningView.onUpdateFinished();
            }

            @Override
            public void onUpdateStarted(Probe2 Probe2) {
                ProbePlacementFragment.this.positioningView.onUpdateStarted(Probe2);
            }
        });
        // One listener serves both the geometry view and the pool. A probe action opens the action
        // dialog, and a selected probe becomes the selection.
        PackageListener listener = new PackageListener() {
            @Override
            public void onProbeAction(Probe2 Probe2) {
                ProbePlacementFragment.this.onProbeClicked(Probe2);
            }

            @Override
            public void onProbeSelected(Probe2 Probe2) {
                ProbePlacementFragment.this.setSelectedProbe(Probe2);
            }
        };
        this.geometryView.setOnProbeClickListener(listener);
        this.probePool.setSelectionListener(listener);
        // The pool starts non-focusable; setPoolFocusable changes this later.
        this.probePool.setFocusable(false);
    }

    public void setEditMode(boolean editMode) {
        // Has no effect unless the host is a NavigationDrawerActivity. A selected probe puts the
        // toolbar in edit mode, which shows "Reset probe position".
        Context ctx = getContext();
        if (ctx instanceof NavigationDrawerActivity) {
            NavigationDrawerActivity mainActivity = (NavigationDrawerActivity) ctx;
            mainActivity.setDrawerDisabled(editMode);
            mainActivity.setEditMode(editMode);
        }
    }

    /**
     * All three views get the same probe. Edit mode is on (drawer locked) only while a probe is
     * selected and off for null.
     */
    public void setSelectedProbe(Probe2 Probe2) {
        this.probePool.onProbeSelected(Probe2);
        this.geometryView.selectProbe(Probe2);
        this.positioningView.onProbeSelected(Probe2);
        setEditMode(Probe2 != null);
    }

    public void onProbeClicked(Probe2 probe) {
        // Only with a hardware keyboard; otherwise a probe action does nothing here.
        if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
            this.setSelectedProbe(probe);
            List<ContextAction> actions = new ArrayList<>();
            actions.add(ContextAction.ResetProbePosition);
            // The dialog offers a single action, and the choice comes back through
            // handleResetAction.
            ContextAction.Companion.showActionDialog(this.getContext(), actions, this::handleResetAction);
        }
    }

    /**
     * Values are cleared before the position is reset and the layout recalculated, the panel is
     * hidden, and the deselection at the end also ends edit mode.
     */
    public void resetProbePosition() {
        this.positioningView.clearProbeValues();
        this.geometryView.resetSelectedProbePosition();
        this.geometryView.recalculateLayout();
        this.geometryView.invalidate();
        this.positioningView.hide();
        this.setSelectedProbe(null);
    }

    /**
     * Returns Unit because the dialog expects a function returning Unit.
     */
    private Unit handleResetAction(ContextAction action) {
        if (action == ContextAction.ResetProbePosition) {
            resetProbePosition();
        }
        return Unit.INSTANCE;
    }

    public void refreshProbes() {
        // Does nothing before bindViews has set the pool.
        if (this.probePool != null) {
            this.probePool.clear();
            // Without a carrier system, an empty list is named and added, and the empty hint is
            // shown.
            List<Device> sticks = new ArrayList<>();
            if (this.dataModel.getCarrierSystem() != null) {
                sticks = this.dataModel.getCarrierSystem().getGroups();
            }
            FieldGeoUtils.assignSensorNames(sticks, false);
            int allSensors = 0;
            if (this.dataModel.getCarrierSystem() != null) {
                allSensors = this.dataModel.getCarrierSystem().getAllSensors().size();
            }
            this.probePool.addGroups(sticks);
            // The hint depends on the sensor count, not the group count, so groups without sensors
            // still show it.
            if (allSensors <= 0) {
                this.emptyHint.setVisibility(View.VISIBLE);
            } else {
                this.emptyHint.setVisibility(View.GONE);
            }
            this.geometryView.reloadProbes();

            // auto-place the single probe of a one-channel carrier system
            if (this.dataModel.getCarrierSystem() != null && this.dataModel.getCarrierSystem()
                    .getFilteredSensors().size() == 1) {
                Probe2 sensor = this.dataModel
                        .getCarrierSystem().getFilteredSensors().get(0);
                // Only an enabled, unplaced magnetometer or metal detector qualifies. It is
                // selected and then deselected in the geometry and positioning views only, so the
                // pool and edit mode are not changed.
                if (sensor.isEnabled() && !sensor.isPlaced() &&
                        (sensor.getSensorType() == SensorType.MAGNETOMETER
                                || sensor.getSensorType() == SensorType.METAL_DETECTOR)) {
                    Logger2.tag("Geometry" + EventCategory.SYSTEM.getLabel())
                            .debug("Automatically placing single probe of one-channel carrier system");
                    this.geometryView.selectProbe(sensor);
                    this.positioningView.onProbeSelected(sensor);
                    this.geometryView.selectProbe(null);
                    this.positioningView.onProbeSelected(null);
                }
            }
        }
    }

    /**
     * Like refreshProbes but for the given Vehicle; it does nothing when sys or the pool is null,
     * and never auto-places a probe.
     */
    public void showMeasurement(Vehicle sys) {
        if (this.probePool != null && sys != null) {
            this.probePool.clear();
            List<Device> sticks = sys.getGroups();
            int allSensors = sys.getAllSensors().size();
            FieldGeoUtils.assignSensorNames(sticks, false);
            this.probePool.addGroups(sticks);
            if (allSensors <= 0) {
                this.emptyHint.setVisibility(View.VISIBLE);
            } else {
                this.emptyHint.setVisibility(View.GONE);
            }
            this.geometryView.reloadProbes();
        }
    }

    /**
     * Ignored before bindViews.
     */
    public void setPoolFocusable(boolean focusable) {
        if (this.probePool != null) {
            this.probePool.setFocusable(focusable);
        }
    }
}
