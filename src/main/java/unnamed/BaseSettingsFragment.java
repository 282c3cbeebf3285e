package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Base of the SETUP page of the measurement container: it knows its host container, shows the
 * field title, labels the unit views with the current length unit, and is told when the SETUP tab
 * becomes active (its controls are focusable only then) and which field it shows.
 */
public abstract class BaseSettingsFragment extends BaseFragment {
    public MeasurementContainerFragment host;
    public TextView titleText;
    public boolean setupMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment parent = getParentFragment();
        if (parent instanceof MeasurementContainerFragment) {
            host = (MeasurementContainerFragment) parent;
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        titleText = view.findViewById(R.id.titleText);
    }

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        setListeners(view);
    }

    /** Registers the click listeners of the page's views. */
    public void setListeners(View view) {
    }

    /** Puts the unit label into each of the given views. */
    public void bindButtonsHelper(View view, int[] unitViewIds, String unitLabel) {
        for (int id : unitViewIds) {
            View unitView = view.findViewById(id);
            if (unitView instanceof TextView) {
                ((TextView) unitView).setText(unitLabel);
            }
        }
    }

    /** Called by the container when the SETUP tab is selected (true) or left (false). */
    public void setSetupMode(boolean setupMode) {
        this.setupMode = setupMode;
        setFocusableEnabled(setupMode);
        onVisibilityChanged(setupMode);
    }

    public void setFocusableEnabled(Boolean enabled) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /** Shows the field of the given source. */
    public void setModel(SensorSource sensorSource) {
    }
}
