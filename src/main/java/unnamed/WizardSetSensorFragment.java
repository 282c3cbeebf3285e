/*
 * Lets the user pick one sensor configuration for a new device's probes from a single-choice list.
 * onCreate fills configs from SensorsHelper for sensorType, and bindViews shows their names with
 * the first one preselected. onClick reports the pick through Callback, with the probe's number as
 * the index. newInstance and the setters must run before the dialog is shown, because onCreate and
 * bindViews read their fields.
 */
package unnamed;

import android.os.Bundle;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks which sensor configuration the probes of a new device carry: the enabled configurations
 * of the probe's sensor type are listed. OK hands the chosen one to the callback; Cancel hands
 * null, which drops the device.
 */
public class WizardSetSensorFragment extends BaseDialogFragment {

    /**
     * This dialog always passes null as holder, and it passes -1 as index when there is no probe.
     */
    public interface Callback {
        void onSensorConfigured(SensorConfig config, SensorPositionHolder holder, int index);
    }

    public SensorType sensorType;
    public Probe2 probe;
    public Callback callback;
    public boolean probesInactive;
    public final List<SensorConfig> configs = new ArrayList<>();
    public ListView listView;
    public View inactiveHint;

    public WizardSetSensorFragment() {
        super(false, true);
    }

    public static WizardSetSensorFragment newInstance(SensorType sensorType, Probe2 probe) {
        WizardSetSensorFragment fragment = new WizardSetSensorFragment();
        fragment.sensorType = sensorType;
        fragment.probe = probe;
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setProbesInactive(boolean probesInactive) {
        this.probesInactive = probesInactive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is cleared first so that a repeated onCreate on this instance does not list any
        // configuration twice. With no sensorType the list stays empty.
        configs.clear();
        if (sensorType != null) {
            configs.addAll(SensorsHelper.INSTANCE.findConfigsByType(sensorType));
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.wizard_set_sensor_title;
    }

    @Override
    public int getMessageResId() {
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.wizard_set_sensor;
    }

    @Override
    public void initViews(View view) {
        listView = view.findViewById(R.id.wizard_sensor_list);
        inactiveHint = view.findViewById(R.id.wizard_probes_inactive);
    }

    @Override
    public void bindViews(View view) {
        List<String> names = new ArrayList<>();
        for (SensorConfig config : configs) {
            names.add(config.getName());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_single_choice, names));
        // With an empty list nothing is checked, so OK later returns early and the dialog stays
        // open.
        if (!configs.isEmpty()) {
            listView.setItemChecked(0, true);
        }
        inactiveHint.setVisibility(probesInactive ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getPositiveButtonResId() {
        return R.string.ok;
    }

    @Override
    public int getNegativeButtonResId() {
        return R.string.cancel;
    }

    @Override
    public int getNeutralButtonResId() {
        return 0;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int index = probe != null ? probe.getNumber() : -1;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int position = listView.getCheckedItemPosition();
            // When no row is validly checked, the callback is not told and the dialog stays open.
            if (position < 0 || position >= configs.size()) {
                return;
            }
            if (callback != null) {
                callback.onSensorConfigured(configs.get(position), null, index);
            }
        } else if (callback != null) {
            callback.onSensorConfigured(null, null, index);
        }
        // Every button reaches this line except an OK without a valid row.
        dismiss();
    }
}
