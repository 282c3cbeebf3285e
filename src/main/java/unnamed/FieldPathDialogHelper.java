/*
 * Shows a non-cancelable dialog of choices after a measurement of one ProbeResult and turns each
 * choice into a Listener call. show stores the path and listener and builds the dialog through
 * showDialog. Every button goes to onButtonClick, which calls the listener or opens a number input
 * dialog, then dismisses the main dialog. Entered numbers are checked against the path's line
 * length and a 0.5 minimum. A failed check reopens the main dialog with an error message, and a
 * passing one calls onSplit or onShorten.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows the dialog that follows a measurement for one ProbeResult and reports the user's choice to a
 * Listener.
 */
public final class FieldPathDialogHelper {

    /**
     * A click triggers at most one of these methods. onSplit and onShorten are reached only after
     * their input passes validation.
     */
    public interface Listener {
        void onAccept(ProbeResult path);
        void onContinueHere(ProbeResult path);
        void onDiscard(ProbeResult path);

        void onShorten(ProbeResult path, float distance);
        /**
         * @param doneDistance Length done by the point that splits the geoLine (Length of new first path)
         * @param gapDistance Gap Length
         */
        void onSplit(ProbeResult path, float doneDistance, float gapDistance);
    }

    public Activity activity;
    public Listener listener;
    public Dialog dialog;
    public View okButton;
    public ProbeResult path;
    /**
     * May stay null; it is passed unchanged as the lastPosition argument of the split and shorten
     * input dialogs.
     */
    public Float distance = null;
    /**
     * Formatted into the extra_distance_measured string of every dialog that showDialog builds.
     */
    public float extraDistance = 0;
    /**
     * When false, the continue-in-x-meters and continue-here buttons are hidden; the shorten
     * button stays visible.
     */
    public boolean showExtraOptions = true;

    public FieldPathDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * With a null activity nothing is shown, but listener and path are still stored. The empty
     * message leaves the info label as the layout defines it.
     */
    public void show(ProbeResult path, Listener listener) {
        this.listener = listener;
        this.path = path;
        if (activity != null) {
            showDialog("");
        }
    }

    /**
     * A cancel that arrives while the dialog is showing, with the accept button bound, is handled
     * as a click on accept, so the listener gets onAccept. Otherwise false is returned.
     */
    private boolean onDialogCancel() {
        if (dialog != null && dialog.isShowing()) {
            if(okButton != null){
                clickListener.onClick(okButton);
                return true;
            }
        }
        return false;
    }

    public FieldPathDialogHelper setShowExtraOptions(boolean showExtraOptions){
        this.showExtraOptions = showExtraOptions;
        return this;
    }

    public FieldPathDialogHelper setExtraDistance(float extraDistance){
        this.extraDistance = extraDistance;
        return this;
    }

    public FieldPathDialogHelper setDistance(Float distance){
        this.distance = distance;
        return this;
    }

    /**
     * One listener instance, created together with the helper, is attached to all five buttons and
     * is reused by onDialogCancel.
     */
    public final View.OnClickListener clickListener = this::onButtonClick;

    /**
     * Each click makes at most one listener call or opens one input dialog; ids not listed here do
     * neither. Either way the main dialog is then dismissed if it is showing, so the split or
     * shorten input dialog is left open on its own.
     */
    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.accept) {
            Logger2.forTag("FieldDialogHelper" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - Everything ok");

            listener.onAccept(path);
        } else if (id == R.id.discardAndRedo) {
            Logger2.forTag("FieldDialogHelper" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - Discard and redo");
            listener.onDiscard(path);
        } else if (id == R.id.continueInXMeters) {
            Logger2.forTag("FieldDialogHelper" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - Continue in x meters");
            showSplitDialog(distance);
        } else if (id == R.id.continueHere) {
            Logger2.forTag("FieldDialogHelper" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - continue here");
            listener.onContinueHere(path);
        } else if (id == R.id.trackShorterObstacles) {
            Logger2.forTag("FieldDialogHelper" + EventCategory.CLICK.getLabel()).info("After Measurement Dialog - Track shorter because of obstacle");
            showShortenDialog(distance);
        }
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Each call inflates a new view and replaces dialog and okButton, so both fields always refer
     * to the latest dialog. Validation errors build a fresh dialog this way. A null or empty
     * message leaves the info label untouched.
     */
    public final void showDialog(String message) {
        DialogBuilder builder = new DialogBuilder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.field_path_dialog, null);
        dialog = builder.setOnCancel(this::onDialogCancel).setView(view)
                        .setCancelable(false)
                        .create();

        if (message != null && !message.isEmpty()) {
            TextView infoLabel = view.findViewById(R.id.infoLabel);
            infoLabel.setText(message);
            infoLabel.setVisibility(View.VISIBLE);
        } 

        okButton = view.findViewById(R.id.accept);
        RelativeLayout discardButton = view.findViewById(R.id.discardAndRedo);
        TextView continueInXMeters = view.findViewById(R.id.continueInXMeters);
        TextView continueHere = view.findViewById(R.id.continueHere);
        TextView continueTrackingShorter = view.findViewById(R.id.trackShorterObstacles);

        if (!showExtraOptions) {
            continueInXMeters.setVisibility(View.GONE);
            continueHere.setVisibility(View.GONE);
        }

        // All buttons share clickListener, which tells them apart by view id.
        okButton.setOnClickListener(clickListener);
        discardButton.setOnClickListener(clickListener);
        continueInXMeters.setOnClickListener(clickListener);
        continueHere.setOnClickListener(clickListener);
        continueTrackingShorter.setOnClickListener(clickListener);

        TextView extraDistanceMeasured = view.findViewById(R.id.extraDistanceMeasured);
        extraDistanceMeasured.setText(activity.getString(R.string.extra_distance_measured, extraDistance));
        DialogPresenter dialogPresenter = new DialogPresenter(dialog);

        dialogPresenter.present(activity);
    }

    public final void showShortenDialog(Float lastPosition) {
        DialogFactory fabric = new DialogFactory(activity);

        fabric.showFloatInputDialog(lastPosition, distance -> handleShortenedDistance(distance));
    }

    /**
     * The two numbers the user enters come back through handleSplitDistance.
     */
    public final void showSplitDialog(Float lastPosition) {
        DialogFactory fabric = new DialogFactory(activity);
        fabric.showFloatPairDialog(lastPosition, this::handleSplitDistance);
    }

    /**
     * Checks run in order, and the first one that fails reopens the main dialog with its message.
     * Example with a line length of 100: done 40 and gap 70 sum to 110, failing the gap check.
     * Done 0.3 passes both length checks but is under the 0.5 minimum. Done 40 with gap 20 reaches
     * onSplit.
     */
    private void handleSplitDistance(Float doneDistance, Float gapDistance) {
        if (doneDistance == null || gapDistance == null) {
            //Invalid input
            showDialog(activity.getString(R.string.problem_with_input));
        } else if (doneDistance >= FieldGeoUtils.getLineLength(path)) {
            showDialog(activity.getString(R.string.done_dist_higher_track));
        } else if (doneDistance + gapDistance >= FieldGeoUtils.getLineLength(path)) {
            showDialog(activity.getString(R.string.gap_end_of_track));
        } else if (doneDistance < 0.5F) {
            showDialog(activity.getString(R.string.invalid_start_distance, MeasurementFormatter.getInstance().formatWithUnit(0.5F, false, true)));
        } else {
            listener.onSplit(path, doneDistance, gapDistance);
            Logger2.forTag("FieldDialogHelper" + EventCategory.INPUT.getLabel()).info("FieldPath splitted by user. Done Distance = %s ; Gap Distance = %s ;", doneDistance, gapDistance);
        }
    }

    /**
     * Uses the same order as the split check, without the gap step: null input, then not below the
     * line length, then at least 0.5. Example with length 100: 100 fails, 0.4 fails, and 60 calls
     * onShorten.
     */
    private void handleShortenedDistance(Float distance) {
        if (distance == null) {
            //Invalid input
            showDialog(activity.getString(R.string.problem_with_input));
        } else if (distance >= FieldGeoUtils.getLineLength(path)) {
            showDialog(activity.getString(R.string.done_dist_higher_track));
        } else if (distance < 0.5F) {
            showDialog(activity.getString(R.string.invalid_start_distance, MeasurementFormatter.getInstance().formatWithUnit(0.5F, false, true)));
        } else {
            listener.onShorten(path, distance);
            Logger2.forTag("FieldDialogHelper" + EventCategory.INPUT.getLabel()).info("FieldPath shortened by user to %s m", distance);
        }
    }
}
