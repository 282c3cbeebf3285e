/*
 * Shows a live log of readings from CarrierManager for one sensor type. newInstance stores the
 * type in the arguments so that onCreateDialog can restore it after the fragment is recreated.
 * onCreateDialog registers the fragment as an event listener, and onDestroy unregisters it.
 * onResult keeps only the data points that fit the sensor type and passes them to appendLog.
 * appendLog keeps ten entries, newest first, and posts a text refresh to the main thread. The
 * shown flag stops a second show call until the dialog is dismissed.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayDeque;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

public class LogDialogFragment extends BaseDialogFragment3 implements ResultCallback4 {

    public SensorType sourceType;

    public TextView logView;

    /**
     * Holds the newest-first log text, which is copied into logView on each refresh.
     */
    public final StringBuilder logBuffer = new StringBuilder();
    /**
     * Counts entries up to ten and then stays at ten, which tells appendLog when to start
     * trimming.
     */
    public int lineCount = 0;
    /**
     * Holds the length of each entry in the same order as logBuffer, newest first. The oldest
     * entry can then be removed from the end of the buffer by its length alone.
     */
    private final ArrayDeque<Integer> entryLengths = new ArrayDeque<>();

    /**
     * Bound to the main looper, so logView is only touched on the main thread, whatever thread
     * calls appendLog.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public boolean shown = false;

    private void refreshLogView() {
        var text = logBuffer.toString();
        logView.setText(text);
    }

    public LogDialogFragment() {
    }

    public static LogDialogFragment newInstance(SensorType type) {
        var result = new LogDialogFragment();
        result.sourceType = type;
        final Bundle args = new Bundle();
        args.putSerializable("sourceType", type);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onDestroy() {
        CarrierManager.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag here lets the next show call open the dialog again.
        this.shown = false;
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the framework recreates the fragment with the no-argument constructor, sourceType
        // is null and is read back from the arguments bundle.
        if (sourceType == null && getArguments() != null) {
            sourceType = (SensorType) getArguments().getSerializable("sourceType");
        }
        final FragmentActivity activity = getActivity();
        // Without a live activity, a plain Dialog is returned, no listener is registered and
        // logView is never set.
        if (activity == null || activity.isFinishing()) {
            return new Dialog(requireContext());
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final View view = LayoutInflater.from(activity).inflate(LayoutRes.dialog_log, null);
            logView = (TextView) view.findViewById(ResourceIds8.log_text);
            builder.setView(view);

            if (!CarrierManager.getInstance().isAllConnected()) {
                logView.setText(activity.getString(ResourceIds7.not_connected));
            }

            switch (sourceType) {
                case GPS:
                    builder.setTitle(getString(ResourceIds7.gps_log_title));
                    break;
                case COMPASS:
                    builder.setTitle(getString(ResourceIds7.compass_log_title));
                    break;
                // OTHER, like any unlisted type, gets no title.
                case OTHER:
                default:
                    break;
            }

            CarrierManager.getInstance().addEventListener(this);
            return builder.create();
        }
    }

    @Override
    public void onResult(DataPoint dataPoint) {
        if (sourceType == SensorType.GPS && dataPoint instanceof TrackPoint) {
            final TrackPoint trackPoint = (TrackPoint) dataPoint;
            final String message;
            // INTERNAL sources get formatted coordinates. Other sources show raw bytes decoded
            // with Encodings.deviceCharset.
            if (dataPoint.getDeviceAddress().equals("INTERNAL")) {
                message = "Location: " + trackPoint.getLatitude() + "/" + trackPoint.getLongitude()
                        + " Quality: " + trackPoint.getAccuracy() + "\n";
            } else {
                message = new String(trackPoint.getRawData(), Encodings.deviceCharset) + "\n";
            }
            appendLog(message);
        } else if (sourceType == SensorType.COMPASS && dataPoint instanceof Marker
                || sourceType == SensorType.OTHER && dataPoint instanceof RawDataPoint) {
            appendLog(new String(dataPoint.getRawData(), Encodings.deviceCharset) + "\n");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Stops the same instance from being shown twice while it is already showing.
        if (shown) {
            return;
        }
        super.show(manager, tag);
        this.shown = true;
    }

    // Newest entries go first; at most ten are kept.
    public final void appendLog(final String message) {
        // New text goes in front. Once ten entries are counted, the oldest entry is cut from
        // the end.
        logBuffer.insert(0, message);
        entryLengths.addFirst(message.length());
        // The new entry is inserted before the trim, so the list grows to eleven for a moment and
        // then drops back to ten. For example, on the eleventh call, removeLast gives the length
        // of the first message, say 9. The last 9 characters are deleted, and ten entries are
        // left.
        if (lineCount >= 10) {
            logBuffer.delete(logBuffer.length() - entryLengths.removeLast(), logBuffer.length());
        } else {
            lineCount++;
        }
        // The refresh copies the whole buffer, so several posts queued one after another all show
        // the latest text.
        uiHandler.post(this::refreshLogView);
    }

    public boolean isShown() {
        return shown;
    }
}
