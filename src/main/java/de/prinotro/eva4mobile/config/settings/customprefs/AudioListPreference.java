/*
 * A `ListPreference` whose dialog is an `AudioListPreferenceDialog`. `createDialogFragment` builds
 * it with the preference key stored under `"key"` in its arguments.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import unnamed.AudioListPreferenceDialog;

public class AudioListPreference extends ListPreference {

    public AudioListPreferenceDialog createDialogFragment(String key) {
        AudioListPreferenceDialog dialog = new AudioListPreferenceDialog();
        Bundle arguments = new Bundle(1);
        arguments.putString("key", key);
        dialog.setArguments(arguments);
        return dialog;
    }

    public AudioListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
