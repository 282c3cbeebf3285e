/*
 * Base class for edit-text preferences. It lets titles wrap over several lines. Its
 * `createDialogFragment` asks the overridable `newDialogFragment` for a fragment, then gives it
 * arguments that hold only the preference key under `"key"`. Subclasses change the dialog by
 * overriding `newDialogFragment` alone, since the key is attached afterwards.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.EditTextPreferenceDialogFragmentCompat;
import androidx.preference.PreferenceViewHolder;

public abstract class EditTextCustomDialogPreference extends androidx.preference.EditTextPreference {
    public EditTextCustomDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public EditTextCustomDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditTextCustomDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextCustomDialogPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            // Titles are allowed to wrap instead of being cut to one line.
            titleView.setSingleLine(false);
        }
    }

    /**
     * Creates the dialog fragment for the given key and passes the key as argument.
     */
    public EditTextPreferenceDialogFragmentCompat createDialogFragment(String key) {

        final Bundle args = new Bundle(1);
        args.putString("key", key);
        final EditTextPreferenceDialogFragmentCompat fragment = newDialogFragment(key);
        // These arguments replace any that `newDialogFragment` set, so the fragment sees only the
        // key.
        fragment.setArguments(args);
        return fragment;
    }

    public EditTextPreferenceDialogFragmentCompat newDialogFragment(String key) {
        return EditTextPreferenceDialogFragmentCompat.newInstance(key);
    }
}
