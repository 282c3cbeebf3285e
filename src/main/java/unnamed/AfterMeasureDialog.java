/*
 * Shows a non-cancelable dialog after a probe measurement and passes the user's choice, with the
 * measurement, to an AfterMeasureListener. The choices are accept, discard and redo, continue the
 * track, or accept a track cut short by an obstacle. show stores the measurement, track position
 * and listener, then builds the dialog; setContinueEnabled and setDisplayValue only take effect if
 * called before show. Whether currentIndex equals totalCount decides which buttons appear and
 * which button the back key presses. Every button click runs through one shared listener that
 * logs, notifies and dismisses.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class AfterMeasureDialog {

    /**
     * When false, the continue button is hidden even on a non-final track; only showDialog reads
     * it.
     */
    public boolean continueEnabled = true;
    public Dialog dialog;
    public View continueButton;
    public View okButton;
    public Activity activity;
    public AfterMeasureListener listener;
    /**
     * Formatted into the trace_number text through the graph_reverseText string.
     */
    public float displayValue = 0;
    public ProbeResult measurement;
    /**
     * currentIndex equal to totalCount marks the last track; any other value is treated as a
     * non-final track.
     */
    public int currentIndex;
    public int totalCount;

    public AfterMeasureDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Consumes the back key while the dialog is showing by clicking continue on a non-final track,
     * or OK on the final one, so back never closes the dialog without a choice. If that button is
     * null, nothing is notified but the key is still consumed. Returns false when no dialog is
     * showing.
     */
    private boolean handleBack() {
        if (dialog != null && dialog.isShowing()) {
            if (currentIndex != totalCount) {
                if (continueButton != null) {
                    clickListener.onClick(continueButton);
                }
            } else {
                if (okButton != null) {
                    clickListener.onClick(okButton);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * OK and obstacle both report onAccept, so the listener cannot tell them apart. An unmatched
     * id notifies nothing but still dismisses. listener must already be set by show.
     */
    private void onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_button) {
            Logger2.tag("AfterSeposMeasDialog" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - Everything ok");
            listener.onAccept(measurement);
        } else if (id == R.id.discard_button) {
            Logger2.tag("AfterSeposMeasDialog" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - Discard and redo");
            listener.onDiscard(measurement);
        } else if (id == R.id.continue_button) {
            Logger2.tag("AfterSeposMeasDialog" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - continue measurement of track");
            listener.onContinue(measurement);
        } else if (id == R.id.obstacle_button) {
            Logger2.tag("AfterSeposMeasDialog" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - Track shorter because of obstacle");
            listener.onAccept(measurement);
        }
        // Close the dialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * A method reference bound to this instance; handleBack calls it directly to simulate button
     * clicks.
     */
    public final View.OnClickListener clickListener = this::onButtonClick;

    public void show(ProbeResult meas, int currentIndex, int totalCount, AfterMeasureListener listener) {
        this.listener = listener;
        this.measurement = meas;
        this.currentIndex = currentIndex;
        this.totalCount = totalCount;

        // An empty hint keeps the hint view hidden. Example: currentIndex 2 and totalCount 5
        // format the string with 2 and 5, while 5 of 5 leaves it empty.
        String tracksCountHint = "";
        // With a null activity the fields are still stored but no dialog is shown.
        if (activity != null) {
            if (currentIndex != totalCount) {
                tracksCountHint = activity.getString(R.string.Continue_MessageText, currentIndex, totalCount);
            }
            showDialog(tracksCountHint);
        }
    }

    public final void showDialog(String tracksCountHint) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_seposs_measurement_result, null);
        // A new dialog is built on each call and replaces the earlier reference, which is what
        // handleBack and the click handler check.
        dialog = new DialogBuilder(activity)
                .setOnBackPressed(this::handleBack)
                .setView(content)
                .setCancelable(false)
                .create();
        if (tracksCountHint != null && !tracksCountHint.isEmpty()) {
            TextView continueHint = content.findViewById(R.id.continue_hint);
            continueHint.setText(tracksCountHint);
            continueHint.setVisibility(View.VISIBLE);
        }

        okButton = content.findViewById(R.id.ok_button);
        View discardButton = content.findViewById(R.id.discard_button);
        TextView obstacleButton = content.findViewById(R.id.obstacle_button);
        continueButton = content.findViewById(R.id.continue_button);
        // Non-final track: OK is hidden, and obstacle, continue and discard stay. Final track:
        // obstacle and continue are hidden, leaving OK and discard.
        if (currentIndex != totalCount) {
            okButton.setVisibility(View.GONE);
        } else {
            obstacleButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
        }
        // Runs after the visibility choice above, so a disabled continue stays hidden in every
        // case.
        if (!continueEnabled) {
            continueButton.setVisibility(View.GONE);
        }

        okButton.setOnClickListener(clickListener);
        discardButton.setOnClickListener(clickListener);
        obstacleButton.setOnClickListener(clickListener);
        continueButton.setOnClickListener(clickListener);

        TextView traceNumberText = content.findViewById(R.id.trace_number);
        // Uses the displayValue set before this call; the default is 0.
        traceNumberText.setText(activity.getString(R.string.graph_reverseText, displayValue));

        new DialogPresenter(dialog).show(activity);
    }

    /**
     * Returns this so the setters can be chained before show.
     */
    public AfterMeasureDialog setContinueEnabled(boolean continueEnabled) {
        this.continueEnabled = continueEnabled;
        return this;
    }

    public AfterMeasureDialog setDisplayValue(float displayValue) {
        this.displayValue = displayValue;
        return this;
    }

    public interface AfterMeasureListener {
        // When the users clicks OK
        void onAccept(ProbeResult meas);

        // When the user wants to continue measuring the track
        void onContinue(ProbeResult meas);

        // When the user wants to discard the measurement and redo it
        void onDiscard(ProbeResult meas);
    }

}
