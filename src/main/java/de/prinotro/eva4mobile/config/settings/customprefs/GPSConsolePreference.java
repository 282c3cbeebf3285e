/*
 * Shows up to the ten latest position lines in the preference summary. When a carrier system with
 * a device exists, onAttached registers this preference as a CarrierManager listener, and
 * onDetached removes it again. onResult turns each TrackPoint into one line and adds it to the
 * front of a shared buffer under a lock. It then posts a summary refresh to the main thread, which
 * reads the buffer under the same lock.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import unnamed.CarrierManager;
import unnamed.DataPoint;
import unnamed.Encodings;
import unnamed.StringRes;
import unnamed.ResultCallback4;
import unnamed.TrackPoint;

/**
 * This class shows a console of the latest GPS output
 */
public class GPSConsolePreference
        extends Preference
        implements ResultCallback4 {

    public DecimalFormat formatter;
    /**
     * Counts the lines held in s, and stops counting at 10.
     */
    public int lc = 0;
    /**
     * The buffer is written by onResult and read by refreshSummary, both inside synchronized(s).
     */
    public StringBuilder s = new StringBuilder();
    /**
     * Bound to the main looper, so refreshSummary and its setSummary call run on the UI thread.
     */
    public Handler mH = new Handler(Looper.getMainLooper());


    public GPSConsolePreference(Context context) {
        super(context);
    }

    public GPSConsolePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPSConsolePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GPSConsolePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onAttached() {
        super.onAttached();

        // Registers only when both the carrier system and its device exist; if not all links are
        // connected, the summary shows the service-off text.
        if (CarrierManager.getInstance().getCarrierSystem() != null && CarrierManager.getInstance().getCarrierSystem().getDevice() != null) {
            if (!CarrierManager.getInstance().isAllConnected()) {
                setSummary(this.getContext().getString(StringRes.txtServiceOff));
            }

            CarrierManager.getInstance().addEventListener(this);
        }
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');
        formatter = new DecimalFormat("#00000.0000", otherSymbols);
    }

    @Override
    public void onResult(DataPoint d) {
        if (d instanceof TrackPoint) {
            String msg;
            TrackPoint p = (TrackPoint) d;
            // The "INTERNAL" source gives a formatted latitude, longitude and accuracy; other
            // sources have their raw bytes decoded with the device charset.
            if (d.getDeviceAddress().equals("INTERNAL")) {
                msg = "Location: " + p.getLatitude() + "/" + p.getLongitude() + " Quality: " + p.getAccuracy() + "\n";
            } else {
                msg = new String(p.getRawData(), Encodings.deviceCharset) + "\n";
            }
            // The newest line goes first. Once lc reaches 10, the oldest whole line is removed
            // from the tail.
            synchronized (s) {
                s.insert(0, msg);
                if (lc >= 10) {
                    // Searching from length-2 skips the final newline and finds the one before the
                    // last line, so the whole oldest line is removed; for example, an eleventh
                    // line drops the bottom line and ten remain.
                    s.delete(s.lastIndexOf("\n", s.length() - 2) + 1, s.length());
                } else {
                    lc++;
                }
            }
            mH.post(this::refreshSummary);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView tv = (TextView) holder.findViewById(android.R.id.summary);
        // A fixed height of ten lines matches the buffer limit, so the row does not resize while
        // lines arrive.
        tv.setMaxLines(10);
        tv.setMinLines(10);
    }

    private void refreshSummary() {
        String text;
        synchronized (s) {
            text = s.toString();
        }
        setSummary(text);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // This removes the listener added in onAttached(), so no further results reach this preference.
        CarrierManager.getInstance().removeEventListener(this);
    }
}
