/*
 * Takes a new coil diameter from the edit dialog, shows it with two decimals and stores half of it
 * as the radius of the setup dialog's selected sensor config.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

public final class CoilDiameterListener implements EditDialog.Listener {
    public final TextView view;
    public final DeviceSetupDialog dialog;

    public CoilDiameterListener(TextView view, DeviceSetupDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onValueChanged(float value) {
        this.view.setText(MeasurementFormatter.getInstance().formatTwoDecimals(Float.valueOf(value)));
        // Throws if the setup dialog's config is unset; show assigns it before the view and this
        // listener can exist.
        SensorConfig sensorConfig = DeviceSetupDialog.getSelectedSensorConfig(this.dialog);
        if (sensorConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSensorConfig");
        }
        // the dialog edits the diameter, the config stores the radius
        sensorConfig.setRadius(value / 2.0F);
    }
}
