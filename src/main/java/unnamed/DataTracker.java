package unnamed;

import android.app.Activity;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Follows the GNSS fixes a measurement page receives and shows the last one (position and accuracy)
 * in the page's status line while it is enabled. Holds the measurement unit the page expects, which
 * is also the unit its values are formatted in.
 */
public class DataTracker {
    public final Activity activity;
    public final MeasurementFragmentBase fragment;
    public MeasurementUnit unit = MeasurementUnit.INVALID;
    public boolean enabled = true;
    public TrackPoint lastPoint;

    public DataTracker(Activity activity, MeasurementFragmentBase fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void addPoint(TrackPoint point) {
        lastPoint = point;
        if (!enabled || activity == null || activity.isFinishing() || fragment.getStatusBar() == null) {
            return;
        }
        final String text = MeasurementUnit.format(activity.getResources(), point, PrinotroApp.getInstance().getSettings());
        if (!text.isEmpty()) {
            activity.runOnUiThread(() -> fragment.getStatusBar().showMessage(text));
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public MeasurementUnit getUnit() {
        return unit;
    }

    public void setUnit(MeasurementUnit unit) {
        this.unit = unit;
    }

    /** The unit the values are formatted in. */
    public MeasurementUnit getUnitFormatter() {
        return unit;
    }
}
