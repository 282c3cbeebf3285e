package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * The live oscilloscope of one probe (sensor check): a single simple column that draws the values
 * of the probe as they arrive from the active carrier system.
 */
public class OsciSimpleFragment extends ProbeColumnFragment<Object> {
    public static final String EXTRA_PROBE_ID = "extra_live_probe_id";

    /** The probe shown; -1 shows the values of every probe of the sensor type. */
    public long liveProbeId = -1L;

    public static OsciSimpleFragment newInstance(long probeId, SensorType sensorType) {
        OsciSimpleFragment fragment = new OsciSimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_PROBE_ID, probeId);
        bundle.putInt("extra_sensor_type", sensorType.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.osci_track_fragment;
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveProbeId = bundle.getLong(EXTRA_PROBE_ID, -1L);
            restoreState(bundle);
        }
        if (!hasColumns()) {
            setColumnCount(1);
            createColumns(1, ColumnType.SIMPLE);
        }
        arrowsView.setVisibility(View.GONE);
        columns.get(0).getOsciBaseView().setProbeTypeIsMetalDetector(sensorType == SensorType.METAL_DETECTOR);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        onStart(view);
        columns.get(0).getOsciBaseView().startRendering();
    }

    /** Live values come from the carrier system whether or not a device is set. */
    @Override
    public void onResume() {
        CarrierManager.getInstance().addEventListener(this);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (!columns.isEmpty()) {
            columns.get(0).getOsciBaseView().stopRendering();
        }
        super.onDestroyView();
    }

    @Override
    public void onResult(DataPoint point) {
        super.onResult(point);
        if (!(point instanceof LabelPoint) || columns.isEmpty()) return;
        LabelPoint labelPoint = (LabelPoint) point;
        if (liveProbeId >= 0 && labelPoint.getProbeId() != liveProbeId) return;
        OscilloscopeView<Object> view = columns.get(0).getOsciBaseView();
        synchronized (view.lock) {
            view.dataManager.addValue(labelPoint.getValue());
        }
    }

    @Override
    public void refreshColumns() {
        for (OsciViewHolder<Object> column : columns) {
            column.getOsciBaseView().recalculate();
        }
    }
}
