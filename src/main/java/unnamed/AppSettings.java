package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.preference.PreferenceManager;

import java.util.List;

import de.prinotro.eva4mobile.R;
import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * The app-wide settings as the settings screen and the measurement screens see them, read from the
 * default shared preferences each time (nothing is cached).
 */
public final class AppSettings {
    private static AppSettings instance;

    public final Context context;
    public final SharedPreferences preferences;
    public final String primaryScaleKey;
    public final String secondaryScaleKey;

    public AppSettings(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.primaryScaleKey = this.context.getString(R.string.pref_key_primary_scales);
        this.secondaryScaleKey = this.context.getString(R.string.pref_key_secondary_scales);
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null || instance.context != PrinotroApp.getInstance()) {
            instance = new AppSettings(PrinotroApp.getInstance());
        }
        return instance;
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void setFeatureEnabled(boolean enabled) {
        preferences.edit().putBoolean(context.getString(R.string.pref_key_feature_toggle), enabled).apply();
    }

    /** Starting a borehole measurement creates its track only when the probe reports the start. */
    public boolean isAutoStartEnabled() {
        return preferences.getBoolean("auto_start", false);
    }

    /** The angles a multi-angle borehole measurement is made at. */
    public List<Integer> getBoreholeMdAngles() {
        return PrinotroApp.getInstance().getPreferences().getBoreholeMdAngles();
    }

    /** Grid spacing in metres of an imported borehole plan that names none. */
    public float getDefaultSpacingX() {
        return preferences.getFloat("default_spacing_x", 1f);
    }

    public float getDefaultSpacingY() {
        return preferences.getFloat("default_spacing_y", 1f);
    }

    /** The scale values of the primary (magnetometer) scale list, as AppPreferences reads them; a new list each call. */
    public List<String> getPrimaryScales() {
        return PrinotroApp.getInstance().getPreferences().getMagnetometerScales();
    }

    /** The scale values of the secondary (metal detector) scale list. */
    public List<String> getSecondaryScales() {
        return PrinotroApp.getInstance().getPreferences().getMetalDetectorScales();
    }

    // The colours the colour preferences start with and are reset to.
    public int getMagnetometerPositiveColor() {
        return Color.RED;
    }

    public int getMagnetometerNeutralColor() {
        return Color.GREEN;
    }

    public int getMagnetometerNegativeColor() {
        return Color.BLUE;
    }

    public int getMetalDetectorSignalColor() {
        return Color.YELLOW;
    }

    public int getMetalDetectorBackgroundColor() {
        return Color.BLACK;
    }

    /** Which columns a target CSV export holds, and in which order. */
    public ComponentConfig getTargetComponentConfig() {
        return PrinotroApp.getInstance().getPreferences().getSavedRoute();
    }

    public int getTargetSortIndex() {
        return preferences.getInt("target_sort_index", 0);
    }

    public void setTargetSortIndex(int sortIndex) {
        preferences.edit().putInt("target_sort_index", sortIndex).apply();
    }

    public boolean isTargetFeatureEnabled() {
        return preferences.getBoolean("target_feature_enabled", false);
    }

    public void setTargetFeatureEnabled(boolean enabled) {
        preferences.edit().putBoolean("target_feature_enabled", enabled).apply();
    }

    // needed by LegacyExportPipeline
    /** The gap, in metres, a legacy export leaves between lines of data. */
    public double getNumFormatSeparator() {
        return PrinotroApp.getInstance().getPreferences().magnetometerDataGapSize();
    }

    /** The field separator of CSV-like exports. */
    public char getFieldsSeparator() {
        return PrinotroApp.getInstance().getPreferences().getCsvSeparator();
    }

    /** The magnetometer scale of the oscilloscope. */
    public String getMgOsciScale() {
        return PrinotroApp.getInstance().getPreferences().getMagnetometerScale();
    }
}
