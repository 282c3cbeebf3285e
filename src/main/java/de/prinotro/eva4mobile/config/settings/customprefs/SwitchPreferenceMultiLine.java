/*
 * A switch preference whose title wraps across several lines. After the library binds the row,
 * onBindViewHolder finds the standard title view and turns off single-line mode. If the layout has
 * no title view, nothing is changed.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

/**
 * This class shows a switch whose title is not limited to a single line
 */
public class SwitchPreferenceMultiLine  extends SwitchPreferenceCompat {

    public SwitchPreferenceMultiLine(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SwitchPreferenceMultiLine(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreferenceMultiLine(final Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        // The parent binds first so its setup is in place, and single-line mode is then turned off
        // again on every bind, including for recycled rows.
        super.onBindViewHolder(holder);
        final TextView tv = (TextView) holder.findViewById(android.R.id.title);
        if (tv != null) {
            tv.setSingleLine(false);
        }
    }

}
