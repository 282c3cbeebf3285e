/*
 * Base class that drives a toolbar showing a GPS status line, a progress bar and colored stripes.
 * The constructor finds the views through bindViews. setResult stores the current sensor source
 * and asks the subclass to redraw with updateViews. showMessage posts status updates to the main
 * thread, where updateStatus shows the status only when the current source measures a GPS field.
 * reset, onResetForStart and onDetach all clear the stored state, the text and the progress.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.prinotro.eva4mobile.common.PrinotroApp;

public abstract class ToolbarController {
    public Toolbar toolbar;
    public final int toolbarPadding;

	/**
	 * Bound to the main looper, so posted view updates run on the UI thread whichever thread calls
	 * showMessage.
	 */
	public Handler handler;
	public SensorSource currentResult;
	public TrackPoint currentRecord;

	/**
	 * Of the stripes, bindViews looks up only fifthStripe. The others stay null unless a subclass
	 * assigns them, which is why applyColors checks each one.
	 */
	public View firstStripe;
	public View secondStripe;
	public View thirdStripe;
	public View fourthStripe;
	public View fifthStripe;
	public View sixthPanel;
	public View seventhPanel;
	public View eighthPanel;

	public View gpsIndicator;
	public View statusBar;
	public TextView statusText;
	public ProgressBar progressBar;

	public abstract void setNavigationClick(View.OnClickListener clickListener);

	public abstract void updateViews();

	public abstract void refreshState();

	public ToolbarController(Toolbar toolbar) {
        handler = new Handler(Looper.getMainLooper());
        currentResult = null;
        currentRecord = null;

        this.toolbar = toolbar;
        // toolbar must be set before bindViews runs. Because bindViews is called here, a subclass
        // override runs before the subclass's own fields are initialized.
        toolbarPadding = (int) toolbar.getContext().getResources().getDimension(DimenIds.toolbar_padding);
        bindViews();
    }

	public void bindViews() {
		progressBar = toolbar.findViewById(ResourceIds8.progress_bar);
		eighthPanel = toolbar.findViewById(ResourceIds8.eighth_panel);
		sixthPanel = toolbar.findViewById(ResourceIds8.sixth_panel);
		seventhPanel = toolbar.findViewById(ResourceIds8.seventh_panel);
		gpsIndicator = toolbar.findViewById(ResourceIds8.gps_indicator);
		statusBar = toolbar.findViewById(ResourceIds8.status_bar);
		statusText = toolbar.findViewById(ResourceIds8.status_text);
		fifthStripe = toolbar.findViewById(ResourceIds8.fifth_stripe);
	}

	public void setGpsVisible(boolean isVisible) {
		// Shows or hides the indicator and status bar together; statusText is left as it is.
		if(isVisible) {
			gpsIndicator.setVisibility(View.VISIBLE);
			statusBar.setVisibility(View.VISIBLE);
		} else {
			gpsIndicator.setVisibility(View.GONE);
			statusBar.setVisibility(View.GONE);
		}
	}

	public final boolean isGpsField(MeasurementType type) {
		if (type == null) return false;
		return type == MeasurementType.FIELD_GPS;
	}

	private void updateStatus(TrackPoint record, Context context, boolean recording) {
		// Hides the indicator, text and bar unless there is a record, a current result and that
		// result's field is a GPS measurement.
		if(record == null || currentResult == null || !isGpsField(currentResult.getField().getMeasurementType())) {
			gpsIndicator.setVisibility(View.GONE);
			statusText.setVisibility(View.GONE);
			statusBar.setVisibility(View.GONE);
			return;
		}
		gpsIndicator.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusBar.setVisibility(View.VISIBLE);

		String statusTxt = MeasurementUnit.format(context.getResources(), record, PrinotroApp.getInstance().getPreferences());
		statusText.setText(statusTxt);

		// A red bar signals that recording is on; otherwise the bar is transparent.
		if (recording) {
			statusBar.setBackgroundColor(Color.RED);
		} else {
			statusBar.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void showMessage(Context context, TrackPoint record, final boolean recording) {
		// Stored even when context is null, so currentRecord tracks the latest record even when
		// the view update is skipped.
		currentRecord = record;

		if (context == null) {
			return;
		}

		// The posted update uses the record passed in here, but reads currentResult only when it
		// runs.
		handler.post(() -> {
			updateStatus(record, context, recording);
		});
	}

	public Toolbar getToolbar() {
	    return this.toolbar;
	}

	public void setResult(SensorSource result) {
		this.currentResult = result;
		// Each new result triggers the subclass's updateViews.
		updateViews();
	}

	public final void applyColors(Context context, int backgroundColorId, int centerColorId, int progressDrawableId) {
		toolbar.setBackgroundColor(context.getResources().getColor(backgroundColorId));
		// Needs progressBar bound; only the stripes are null-checked.
		progressBar.setProgressDrawable(context.getResources().getDrawable(progressDrawableId));
		if (firstStripe != null) {
			firstStripe.setBackgroundColor(context.getResources().getColor(centerColorId));
		}
		if (secondStripe != null) {
			secondStripe.setBackgroundColor(context.getResources().getColor(centerColorId));
		}
		if (thirdStripe != null) {
			thirdStripe.setBackgroundColor(context.getResources().getColor(centerColorId));
		}
		if (fourthStripe != null) {
			fourthStripe.setBackgroundColor(context.getResources().getColor(centerColorId));
		}
		if (fifthStripe != null) {
			fifthStripe.setBackgroundColor(context.getResources().getColor(centerColorId));
		}
	}

	/**
	 * Clears the text and progress but leaves the indicator and bar visibility as they were.
	 */
	public void reset() {
		currentResult = null;
		currentRecord = null;
		statusText.setText("");
		progressBar.setProgress(0);
	}

	public void onResetForStart() {
		reset();
	}

	public void onDetach() {
		reset();
	}
}
