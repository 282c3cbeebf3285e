package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import de.prinotro.eva4mobile.osci.probeinspect.ProbeInspectionDrawer;

/**
 * The sensor check (drawer entry): the live oscilloscope of the first measuring probe
 * (magnetometer or metal detector) of the active carrier system, with the probe's name above it.
 * The right-hand drawer (ProbeInspectionDrawer) holds the MD and MAG scale spinners and the live
 * values of every probe; "Raw sensor lines" shows the GPS device's newest lines.
 */
public class SensorCheckFragment extends BaseFragment {
    public TextView titleView;
    public DrawerLayout drawerLayout;
    public ProbeInspectionDrawer inspectionDrawer;

    @Override
    public int getLayoutId() {
        return R.layout.sensor_check_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.menu_sensor_check);
    }

    @Override
    public void bindViews(View view) {
        titleView = view.findViewById(R.id.sensor_check_title);
        drawerLayout = view.findViewById(R.id.sensor_check_drawer);
        inspectionDrawer = view.findViewById(R.id.sensor_check_inspection);
    }

    @Override
    public void setupViews(View view) {
        drawerLayout.addDrawerListener(inspectionDrawer);
        view.findViewById(R.id.sensor_check_scales).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.END, false));
        view.findViewById(R.id.sensor_check_log).setOnClickListener(v ->
                LogDialogFragment.newInstance(SensorType.GPS).show(getChildFragmentManager(), "sensor_log"));
        Probe2 probe = findMeasuringProbe();
        if (probe == null) {
            titleView.setText(R.string.sensor_check_no_probe);
            return;
        }
        titleView.setText(probe.getLabel() != null ? probe.getLabel() : probe.getSensorType().name());
        if (getChildFragmentManager().findFragmentById(R.id.sensor_check_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.sensor_check_container,
                            OsciSimpleFragment.newInstance(probe.getId() != null ? probe.getId() : -1L, probe.getSensorType()))
                    .commit();
        }
    }

    /** The first magnetometer or metal-detector probe of the active carrier system, in x order. */
    public static Probe2 findMeasuringProbe() {
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem == null) return null;
        for (Probe2 probe : carrierSystem.getSortedSensors()) {
            if (probe.getSensorType() == SensorType.MAGNETOMETER || probe.getSensorType() == SensorType.METAL_DETECTOR) {
                return probe;
            }
        }
        return null;
    }
}
