package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * The toolbar of every screen but the borehole screens: the navigation button and the GPS status line of the
 * current measurement.
 */
public class DefaultToolbarController extends ToolbarController {

    public DefaultToolbarController(Toolbar toolbar) {
        super(toolbar);
    }

    @Override
    public void setNavigationClick(View.OnClickListener clickListener) {
        toolbar.setNavigationOnClickListener(clickListener);
    }

    /** The GPS indicator and status bar show only for a measurement with GPS positions. */
    @Override
    public void updateViews() {
        setGpsVisible(currentResult != null && isGpsField(currentResult.getField().getMeasurementType()));
    }

    /** Shows the status line of the last record again. */
    @Override
    public void refreshState() {
        showMessage(toolbar.getContext(), currentRecord, false);
    }
}
