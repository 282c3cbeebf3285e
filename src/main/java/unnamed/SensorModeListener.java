/*
 * Turns a pick in the sensor spinner into a SensorType and applies it to the survey fragment,
 * refusing a real change with a toast while the measurement controller reports recording.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

public final class SensorModeListener implements AfSpinner.OnItemSelectedListener {

    public final FieldSurveyFragment fragment;
    public final Context context;

    public SensorModeListener(FieldSurveyFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onItemSelected(final int index, final AfSpinner.Item value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // Index 0 means magnetometer; every other index means metal detector.
        final SensorType sensorType = index == 0 ? SensorType.MAGNETOMETER : SensorType.METAL_DETECTOR;
        MeasurementController controller = PrinotroApp.Companion.getInstance().getMeasurementController();
        // Without a controller nothing happens, not even the toast.
        if (controller == null) {
            return;
        }

        boolean isRecording = controller.isRecording();
        if (isRecording) {
            // Sensor type cannot be switched while recording
            if (fragment.getSensorType() != sensorType) {
                Toast.makeText(context, R.string.recording_please_sensor_switch, Toast.LENGTH_LONG).show();
            }

        } else {
            FieldSurveyFragment target = fragment;
            // The second argument is true only when the type really changes; picking the current
            // type still calls changeSensorType, with false.
            target.changeSensorType(sensorType, target.getSensorType() != sensorType);
        }
    }
}
