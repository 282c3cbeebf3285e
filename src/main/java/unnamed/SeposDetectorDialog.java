/*
 * A single-choice list dialog, built on the sensor wizard layout, in which the user picks a SEPOS
 * distance for a probe. bindViews fills the list with the selectable distances except NO_SEPOS and
 * checks the first one. On OK, onClick passes the listener the probe's sensor configuration, a
 * SensorPositionHolder built from the checked distance, and the probe's data position. Every
 * button closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when a SEPOS detector is plugged in while the carrier system works without one: the user
 * picks the SEPOS distance of the detector. OK hands the probe's sensor configuration with the chosen
 * distance to the selection listener; Cancel hands nothing.
 */
public class SeposDetectorDialog extends BaseDialogFragment {
    public String packageName;
    public Probe2 probe;
    public WizardSetSensorFragment.Callback selectionListener;
    public boolean dismissOnTouchOutside = true;
    /**
     * Kept in the list's order, so a checked list position indexes straight into it.
     */
    public final List<SeposDistance> distances = new ArrayList<>();
    public ListView listView;

    public SeposDetectorDialog() {
        super(false, true);
    }

    public static SeposDetectorDialog newInstance(String packageName, Probe2 probe) {
        SeposDetectorDialog dialog = new SeposDetectorDialog();
        dialog.packageName = packageName;
        dialog.probe = probe;
        return dialog;
    }

    public void setSelectionListener(WizardSetSensorFragment.Callback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    @Override
    public void onStart() {
        super.onStart();
        // setCanceledOnTouchOutside needs the Dialog object, which may be null here, so a null
        // dialog skips the call.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(dismissOnTouchOutside);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.sepos_detector_title;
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
        // The wizard layout's inactive-probes view does not apply here and is hidden.
        view.findViewById(R.id.wizard_probes_inactive).setVisibility(View.GONE);
    }

    @Override
    public void bindViews(View view) {
        // Cleared first, so binding again does not add the distances twice.
        distances.clear();
        distances.addAll(SeposDistance.Companion.getSelectable());
        distances.remove(SeposDistance.NO_SEPOS);
        List<String> names = new ArrayList<>();
        for (SeposDistance distance : distances) {
            names.add(distance.getName(view.getContext()));
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_single_choice, names));
        // Checking the first row lets OK pick a distance without a tap; with an empty list nothing
        // is checked and OK hands nothing.
        if (!distances.isEmpty()) {
            listView.setItemChecked(0, true);
        }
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
        if (which == DialogInterface.BUTTON_POSITIVE && selectionListener != null) {
            int position = listView.getCheckedItemPosition();
            // getCheckedItemPosition gives -1 when no row is checked, and the range check then
            // skips the listener.
            if (position >= 0 && position < distances.size()) {
                // The holder's offset is the chosen distance's own distance, at least 0. Without a
                // probe, the listener gets a null configuration and data position -1.
                selectionListener.onSensorConfigured(probe != null ? probe.getSensorConfig() : null,
                        new SensorPositionHolder(distances.get(position)), probe != null ? probe.getDataPos() : -1);
            }
        }
        dismiss();
    }
}
