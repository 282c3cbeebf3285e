/*
 * Checks that setting a colour on a ColorPickerPreference both writes it to the default shared
 * preferences and passes it to the change listener. The preference is put on a screen of a fresh
 * PreferenceManager before the colour is set, so it has that manager's storage to write to.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sensor colour chosen in the settings is stored and handed to the change listener, which is
 * where the settings page drops the computed fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerPreferenceTest {

    @Test
    public void chosenColourIsStoredAndReported() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager manager = new PreferenceManager(context);
        PreferenceScreen screen = manager.createPreferenceScreen(context);
        ColorPickerPreference preference = new ColorPickerPreference(context, null);
        preference.setKey(context.getString(de.prinotro.eva4mobile.R.string.pref_key_magnetometer_positive_color));
        screen.addPreference(preference);
        // A one-element array lets the lambda record the value, because locals captured by a
        // lambda must be effectively final.
        final Object[] reported = new Object[1];
        preference.setOnPreferenceChangeListener((pref, newValue) -> {
            reported[0] = newValue;
            return true;
        });

        preference.setColor(0xFF00FF00);

        // The default 0 differs from 0xFF00FF00, so a missing key fails here.
        assertEquals(0xFF00FF00, PreferenceManager.getDefaultSharedPreferences(context).getInt(preference.getKey(), 0));
        // The expected int is boxed to an Integer, so the listener must receive an Integer.
        assertEquals(0xFF00FF00, reported[0]);
    }
}
