/*
 * Wraps the app's default SharedPreferences in typed getters and setters. The constructor builds a
 * Gson instance, takes the shared store and then runs initDefaults. initDefaults reads the
 * preference keys and most fallback values from string, colour and array resources, and writes
 * four float settings into the store when they are absent. After that, each getter reads its key
 * and falls back to one of those fields or to a literal, and setters write back mostly with apply.
 * Some keys are literal strings rather than resources, the route configuration is kept as Gson
 * JSON, and three static default flags are shared by all instances and reset on each construction.
 */
package unnamed;

import java.util.Comparator;
import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.common.collect.Lists;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * Instances are built from a context, but each one opens the same default store, so a value
 * written through one instance is read by the others.
 */
public final class AppPreferences
{
    /**
     * Static and shared by every instance; initDefaults sets it to false on each construction, and
     * isDebugMode uses it as the fallback when debugModeKey is unset.
     */
    public static boolean defaultAutoSyncEnabled;
    /**
     * Static fallback for isGpsEnabled, set back to false by every initDefaults call.
     */
    public static boolean defaultUseCompassFlag;
    /**
     * Static fallback for isShowUnits, set back to false by every initDefaults call.
     */
    public static boolean defaultDebugFlag;
    public String defaultUnitSystem;
    public String roundingModeKey;
    public int defaultOutputPrecision;
    public String defaultFormatName;
    public String locationFormatKey;
    public String precisionKey;
    public int defaultFontScale;
    public String exportFormatKey;
    public int defaultDecimalPlaces;
    public int defaultZoomLevel;
    public String unitSystemKey;
    public String savedRouteKey;
    /**
     * Holds an enum constant name, not resource text, so getMeasurementUnit can pass it straight
     * to MeasurementUnit.valueOf when nothing is stored.
     */
    public String defaultPrecisionName;
    public String fontColorKey;
    public String csvSeparatorKey;
    public int defaultSampleRate;
    public String sampleSizeKey;
    public int defaultGpsAccuracy;
    public String autoBackupKey;
    public int defaultIntervalSeconds;
    public String minIntervalKey;
    public String defaultOperatorName;
    public String operatorKey;
    public String defaultExportFormat;
    public String gpsEnabledKey;
    public String defaultBasemapId;
    public String precisionModeKey;
    /**
     * Fixed at 10.0f in initDefaults and returned by getLineWidth without consulting the store.
     */
    public float defaultLineWidth;
    public String unitsVisibleKey;
    public int defaultSampleCount;
    public String mapScaleKey;
    public int defaultBufferSize;
    public String bearingKey;
    public int defaultTimeoutSeconds;
    public String gpsPointsKey;
    public int defaultPointLimit;
    public String thresholdKey;
    public float defaultScaleFactor;
    public String pointSizeKey;
    /**
     * Parsed from an integer resource and widened to float; getLabelSize returns it directly, so
     * no stored value overrides it.
     */
    public float defaultLabelSize;
    public String sampleIntervalKey;
    public String defaultGpsPoints;
    public String showTooltipKey;
    public String defaultProjection;
    public String zoomFactorKey;
    public int defaultSpeedLimit;
    public String debugFlagKey;
    /**
     * A fraction derived from a percent resource; it seeds thresholdKey and is the fallback of
     * getPrecisionThreshold.
     */
    public float defaultZoomStep;
    public String showRoutesKey;
    public float defaultRadius;
    public String radiusKey;
    /**
     * A factor derived from a per-mille resource; it seeds zoomFactorKey and is the fallback of
     * getZoomFactor.
     */
    public float defaultLineSpacing;
    public String lineSpacingKey;
    public int defaultMapZoom;
    public String mapZoomKey;
    public int defaultMapCenter;
    public String mapCenterKey;
    public String defaultSymbolName;
    public int defaultTrackWidth;
    public String showLabelsKey;
    /**
     * Insertion-ordered, so duplicate entries in the array resource collapse to one; it is the
     * fallback set for getMagnetometerScales.
     */
    public LinkedHashSet<String> defaultProjectNames;
    public int defaultTextScale;
    public String cachePathKey;
    /**
     * Same shape as defaultProjectNames, used as the fallback set for getMetalDetectorScales.
     */
    public LinkedHashSet<String> defaultFieldNames;
    public int defaultMaxZoomValue;
    public String minZoomKey;
    /**
     * Set to DisplayMode.NONE; getPointOfView turns its int value into decimal text to use as the
     * stored fallback.
     */
    public DisplayMode defaultMapType;
    public int defaultTileSize;
    public String maxZoomKey;
    public String languageKey;
    public int defaultFontSize;
    public String autoBackupFlagKey;
    public String countryCodeKey;
    public int defaultMaxAltitude;
    public String smoothingFactorKey;
    public String measurementUnitKey;
    public int defaultPointsPerSecond;
    public String nightModeKey;
    public String gpsAccuracyKey;
    public boolean defaultFollowMode;
    public String tileSizeKey;
    public String timeIntervalKey;
    public String defaultProfileName;
    public String fontSizeKey;
    public String defaultLocaleCode;
    public int defaultSearchRadius;
    public String altitudeKey;
    public String projectsKey;
    /**
     * Comma-separated integers, split and parsed by getBoreholeMdAngles when borderAnglesKey is
     * unset.
     */
    public String defaultAngles;
    public String markerSizeKey;
    public String fieldsKey;
    public int defaultMaxLines;
    public String warningsKey;
    public String mapTypeKey;
    public int defaultCircleRadius;
    public String compassEnabledKey;
    public String defaultUserName;
    public int defaultRoundingPrecision;
    public String bufferSizeKey;
    public String rowCountKey;
    public int defaultBufferCount;
    public String autoReconnectKey;
    public String defaultPathPrefix;
    public int defaultGridSize;
    public String searchRadiusKey;
    public String sampleCountKey;
    public String exportLimitKey;
    public String borderAnglesKey;
    public String defaultTrackFormat;
    public String sampleRateKey;
    public boolean defaultAutoSave;
    public String debugModeKey;
    public String pointsPerSecondKey;
    public String cacheSizeKey;
    public String gpsEnabledFlagKey;
    public String trackingEnabledKey;
    public int defaultCacheSize;
    public String basemapKey;
    public String confirmationKey;
    public String maxTrackPointsKey;
    public String showGridKey;
    public String themeKey;
    public int defaultMaxTrackPoints;
    public String highContrastKey;
    public String nightModeFlagKey;
    public String maxSegmentsKey;
    public String profileKey;
    public String batteryOptimizationKey;
    public int defaultMaxSegments;
    public int defaultPointsPerSecondValue;
    public String gpsRequiredKey;
    public String offlineModeKey;
    public String defaultRoundingMode;
    public String defaultSeparatorName;
    public String outputPrecisionKey;
    /**
     * Serialises the route configuration in setSavedRoute and parses it back in getSavedRoute.
     */
    public Gson gson;
    /**
     * The app's default SharedPreferences; every getter and setter goes through it, and
     * initDefaults writes the seeded floats into it.
     */
    public SharedPreferences preferences;
    public String alarmSoundKey;
    public String alarmModeKey;
    public String mapStyleKey;
    public String orientationKey;
    public String updateIntervalKey;

    /**
     * Order matters: gson and preferences must be assigned before initDefaults, because
     * initDefaults reads and writes the store through preferences and would throw on a null
     * handle.
     */
    public AppPreferences(Context context) {
        this.gson = new GsonBuilder().create();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        initDefaults(context);
    }

    // Keeps the stored item with the same id, otherwise the given default item.
    public static void addStoredOrDefault(final ComponentConfig componentConfig, final List list, final RouteItem2 routeItem2) {
        // findFirst keeps the first stored item whose id matches the default's, so a later
        // duplicate id is ignored; orElse(null) signals that the stored config has no such item.
        final RouteItem2 stored = (RouteItem2)StreamSupport.stream(componentConfig.getItems()).filter(s -> hasSameId(routeItem2, s)).findFirst().orElse(null);
        if (stored != null) {
            list.add(stored);
        }
        else {
            list.add(routeItem2);
        }
    }

    /**
     * Public and re-runnable: a second call re-reads all resources, starts both name sets afresh
     * and resets the static flags. Each Integer.parseInt or Integer.valueOf on a resource throws
     * NumberFormatException if that resource is not plain decimal text, which aborts the
     * constructor.
     */
    public final void initDefaults(final Context context) {
        // Keys come from string resources, so a getter and a setter only meet when both use the
        // same key field.
        this.unitSystemKey = context.getString(ResourceIds7.unitSystemKey);
        this.fontColorKey = context.getString(ResourceIds7.fontColorKey);
        this.sampleSizeKey = context.getString(ResourceIds7.sampleSizeKey);
        this.autoBackupKey = context.getString(ResourceIds7.autoBackupKey);
        this.minIntervalKey = context.getString(ResourceIds7.minIntervalKey);
        this.operatorKey = context.getString(ResourceIds7.operatorKey);
        this.languageKey = context.getString(ResourceIds7.languageKey);
        this.countryCodeKey = context.getString(ResourceIds7.countryCodeKey);
        this.sampleRateKey = context.getString(ResourceIds7.sampleRateKey);
        this.exportLimitKey = context.getString(ResourceIds7.exportLimitKey);
        this.defaultSeparatorName = context.getString(ResourceIds7.defaultSeparatorName);
        this.nightModeFlagKey = context.getString(ResourceIds7.nightModeFlagKey);
        this.batteryOptimizationKey = context.getString(ResourceIds7.batteryOptimizationKey);
        this.gpsRequiredKey = context.getString(ResourceIds7.gpsRequiredKey);
        this.trackingEnabledKey = context.getString(ResourceIds7.trackingEnabledKey);
        this.roundingModeKey = context.getString(ResourceIds7.roundingModeKey);
        this.confirmationKey = context.getString(ResourceIds7.confirmationKey);
        this.pointsPerSecondKey = context.getString(ResourceIds7.pointsPerSecondKey);
        this.themeKey = context.getString(ResourceIds7.themeKey);
        this.measurementUnitKey = context.getString(ResourceIds7.measurementUnitKey);
        this.gpsAccuracyKey = context.getString(ResourceIds7.gpsAccuracyKey);
        this.sampleIntervalKey = context.getString(ResourceIds7.sampleIntervalKey);
        this.timeIntervalKey = context.getString(ResourceIds7.timeIntervalKey);
        this.defaultLocaleCode = context.getString(ResourceIds7.defaultLocaleCode);
        this.locationFormatKey = context.getString(ResourceIds7.locationFormatKey);
        this.projectsKey = context.getString(ResourceIds7.projectsKey);
        this.exportFormatKey = context.getString(ResourceIds7.exportFormatKey);
        this.fieldsKey = context.getString(ResourceIds7.fieldsKey);
        this.mapTypeKey = context.getString(ResourceIds7.mapTypeKey);
        this.gpsEnabledKey = context.getString(ResourceIds7.gpsEnabledKey);
        this.debugModeKey = context.getString(ResourceIds7.debugModeKey);
        this.gpsEnabledFlagKey = context.getString(ResourceIds7.gpsEnabledFlagKey);
        this.basemapKey = context.getString(ResourceIds7.basemapKey);
        this.showGridKey = context.getString(ResourceIds7.showGridKey);
        this.highContrastKey = context.getString(ResourceIds7.highContrastKey);
        this.precisionModeKey = context.getString(ResourceIds7.precisionModeKey);
        this.unitsVisibleKey = context.getString(ResourceIds7.unitsVisibleKey);
        this.mapScaleKey = context.getString(ResourceIds7.mapScaleKey);
        this.bearingKey = context.getString(ResourceIds7.bearingKey);
        this.gpsPointsKey = context.getString(ResourceIds7.gpsPointsKey);
        this.mapCenterKey = context.getString(ResourceIds7.mapCenterKey);
        this.showLabelsKey = context.getString(ResourceIds7.showLabelsKey);
        this.cachePathKey = context.getString(ResourceIds7.cachePathKey);
        this.autoBackupFlagKey = context.getString(ResourceIds7.autoBackupFlagKey);
        this.showRoutesKey = context.getString(ResourceIds7.showRoutesKey);
        this.smoothingFactorKey = context.getString(ResourceIds7.smoothingFactorKey);
        this.nightModeKey = context.getString(ResourceIds7.nightModeKey);
        this.tileSizeKey = context.getString(ResourceIds7.tileSizeKey);
        this.fontSizeKey = context.getString(ResourceIds7.fontSizeKey);
        this.altitudeKey = context.getString(ResourceIds7.altitudeKey);
        this.markerSizeKey = context.getString(ResourceIds7.markerSizeKey);
        this.warningsKey = context.getString(ResourceIds7.warningsKey);
        this.compassEnabledKey = context.getString(ResourceIds7.compassEnabledKey);
        this.searchRadiusKey = context.getString(ResourceIds7.searchRadiusKey);
        this.borderAnglesKey = context.getString(ResourceIds7.borderAnglesKey);
        this.bufferSizeKey = context.getString(ResourceIds7.bufferSizeKey);
        this.autoReconnectKey = context.getString(ResourceIds7.autoReconnectKey);
        this.profileKey = context.getString(ResourceIds7.profileKey);
        this.savedRouteKey = context.getString(ResourceIds7.savedRouteKey);
        this.csvSeparatorKey = context.getString(ResourceIds7.csvSeparatorKey);
        this.cacheSizeKey = context.getString(ResourceIds7.cacheSizeKey);
        this.maxTrackPointsKey = context.getString(ResourceIds7.maxTrackPointsKey);
        this.maxSegmentsKey = context.getString(ResourceIds7.maxSegmentsKey);
        this.offlineModeKey = context.getString(ResourceIds7.offlineModeKey);
        this.outputPrecisionKey = context.getString(ResourceIds7.outputPrecisionKey);
        // Numeric defaults live in string resources and are parsed once here; for example "100"
        // yields 100, while "100.0" throws.
        this.defaultCacheSize = Integer.parseInt(context.getString(ResourceIds7.defaultCacheSize));
        this.defaultMaxTrackPoints = Integer.parseInt(context.getString(ResourceIds7.defaultMaxTrackPoints));
        this.defaultMaxSegments = Integer.parseInt(context.getString(ResourceIds7.defaultMaxSegments));
        this.defaultOutputPrecision = Integer.parseInt(context.getString(ResourceIds7.defaultOutputPrecision));
        this.precisionKey = context.getString(ResourceIds7.precisionKey);
        this.defaultDecimalPlaces = Integer.parseInt(context.getString(ResourceIds7.defaultDecimalPlaces));
        this.defaultFormatName = context.getString(ResourceIds7.defaultFormatName);
        this.defaultZoomLevel = Integer.parseInt(context.getString(ResourceIds7.defaultZoomLevel));
        this.defaultFontScale = Integer.parseInt(context.getString(ResourceIds7.defaultFontScale));
        this.defaultRoundingMode = context.getString(ResourceIds7.defaultRoundingMode);
        this.defaultUnitSystem = context.getString(ResourceIds7.defaultUnitSystem);
        this.defaultPointsPerSecondValue = Integer.parseInt(context.getString(ResourceIds7.defaultPointsPerSecondValue));
        this.defaultSymbolName = context.getString(ResourceIds7.defaultSymbolName);
        // Taken from the enum rather than a resource, so renaming the constant Centimeter80
        // changes the stored fallback name.
        this.defaultPrecisionName = MeasurementUnit.Centimeter80.name();
        this.defaultGpsAccuracy = Integer.parseInt(context.getString(ResourceIds7.defaultGpsAccuracy));
        this.defaultSampleRate = Integer.parseInt(context.getString(ResourceIds7.defaultSampleRate));
        // Integer.valueOf yields a boxed value that is unboxed into the int field; it accepts the
        // same text as parseInt.
        this.defaultIntervalSeconds = Integer.valueOf(context.getString(ResourceIds7.defaultIntervalSeconds));
        this.defaultOperatorName = context.getString(ResourceIds7.defaultOperatorName);
        this.defaultExportFormat = context.getString(ResourceIds7.defaultExportFormat);
        // getColor returns a packed colour int, so this field and the four after it hold colour
        // values. They serve as int fallbacks for getMarkerColor, getSampleRate, getAccuracy,
        // getMinInterval and getOperatorId.
        this.defaultCircleRadius = context.getResources().getColor(ResourceIds3.defaultCircleRadius);
        this.defaultMaxLines = context.getResources().getColor(ResourceIds3.defaultMaxLines);
        this.defaultRoundingPrecision = context.getResources().getColor(ResourceIds3.defaultRoundingPrecision);
        this.defaultGridSize = context.getResources().getColor(ResourceIds3.defaultGridSize);
        this.defaultBufferCount = context.getResources().getColor(ResourceIds3.defaultBufferCount);
        // Created empty here and filled only at the end of this method from the array resources.
        this.defaultProjectNames = Sets.newLinkedHashSet();
        this.defaultFieldNames = Sets.newLinkedHashSet();
        this.defaultProfileName = context.getString(ResourceIds7.defaultProfileName);
        this.defaultBasemapId = context.getResources().getString(ResourceIds7.defaultBasemapId);
        this.defaultSampleCount = Integer.parseInt(context.getString(ResourceIds7.defaultSampleCount));
        this.defaultBufferSize = Integer.parseInt(context.getString(ResourceIds7.defaultBufferSize));
        this.defaultTimeoutSeconds = Integer.parseInt(context.getString(ResourceIds7.defaultTimeoutSeconds));
        this.defaultPointLimit = Integer.parseInt(context.getString(ResourceIds7.defaultPointLimit));
        // These defaults are literals rather than resources.
        this.defaultMapType = DisplayMode.NONE;
        this.defaultLineWidth = 10.0f;
        this.defaultAutoSave = false;
        // Static field, so this assignment also changes the value seen by instances built earlier.
        defaultAutoSyncEnabled = false;
        defaultUseCompassFlag = false;
        this.defaultMapZoom = Integer.parseInt(context.getString(ResourceIds7.defaultMapZoom));
        defaultDebugFlag = false;
        // Parsed as an int and widened to float, so the resource must be whole-number text: "14"
        // gives 14.0f and "14.5" throws.
        this.defaultLabelSize = Integer.parseInt(context.getString(ResourceIds7.defaultLabelSize));
        this.defaultProjection = context.getResources().getString(ResourceIds7.defaultProjection);
        this.defaultSpeedLimit = Integer.parseInt(context.getString(ResourceIds7.defaultSpeedLimit));
        // The resource holds a percent; when the formatter returns null the step falls back to
        // 0.5f, otherwise a result of 25 becomes 0.25f.
        final Integer zoomStepPercent = MeasurementFormatter.getInstance().parseInt(context.getString(ResourceIds7.defaultZoomStep));
        this.defaultZoomStep = ((zoomStepPercent != null) ? (zoomStepPercent / 100.0f) : 0.5f);
        // Same percent rule: 150 becomes 1.5f, and a null result also gives 1.5f.
        final Integer scaleFactorPercent = MeasurementFormatter.getInstance().parseInt(context.getString(ResourceIds7.defaultScaleFactor));
        this.defaultScaleFactor = ((scaleFactorPercent != null) ? (scaleFactorPercent / 100.0f) : 1.5f);
        this.defaultGpsPoints = context.getResources().getString(ResourceIds7.defaultGpsPoints);
        // Float.valueOf accepts decimal text, so unlike the int defaults this resource may hold a
        // value such as "2.5".
        this.defaultRadius = Float.valueOf(context.getString(ResourceIds7.defaultRadius));
        // Per mille here, not percent: 1400 becomes 1.4f, and a null result gives 1.4f too.
        final Integer lineSpacingPermille = MeasurementFormatter.getInstance().parseInt(context.getString(ResourceIds7.defaultLineSpacing));
        this.defaultLineSpacing = ((lineSpacingPermille != null) ? (lineSpacingPermille / 1000.0f) : 1.4f);
        this.defaultMapCenter = Integer.valueOf(context.getString(ResourceIds7.defaultMapCenter));
        this.defaultTrackWidth = Integer.valueOf(context.getString(ResourceIds7.defaultTrackWidth));
        this.defaultTextScale = Integer.valueOf(context.getString(ResourceIds7.defaultTextScale));
        this.defaultMaxZoomValue = Integer.valueOf(context.getString(ResourceIds7.defaultMaxZoomValue));
        this.defaultTileSize = Integer.valueOf(context.getString(ResourceIds7.defaultTileSize));
        this.defaultFontSize = Integer.valueOf(context.getString(ResourceIds7.defaultFontSize));
        this.defaultMaxAltitude = Integer.valueOf(context.getString(ResourceIds7.defaultMaxAltitude));
        this.defaultPointsPerSecond = Integer.valueOf(context.getString(ResourceIds7.defaultPointsPerSecond));
        // parseBoolean yields true only for "true" in any letter case; any other text, including
        // an empty string, gives false.
        this.defaultFollowMode = Boolean.parseBoolean(context.getString(ResourceIds7.defaultFollowMode));
        this.defaultSearchRadius = Integer.valueOf(context.getString(ResourceIds7.defaultSearchRadius));
        this.defaultAngles = context.getString(ResourceIds7.defaultAngles);
        this.defaultUserName = context.getString(ResourceIds7.defaultUserName);
        this.rowCountKey = context.getString(ResourceIds7.rowCountKey);
        this.defaultPathPrefix = context.getString(ResourceIds7.defaultPathPrefix);
        this.sampleCountKey = context.getString(ResourceIds7.sampleCountKey);
        this.defaultTrackFormat = context.getString(ResourceIds7.defaultTrackFormat);
        this.zoomFactorKey = context.getString(ResourceIds7.zoomFactorKey);
        this.showTooltipKey = context.getString(ResourceIds7.showTooltipKey);
        this.debugFlagKey = context.getString(ResourceIds7.debugFlagKey);
        this.thresholdKey = context.getString(ResourceIds7.thresholdKey);
        this.pointSizeKey = context.getString(ResourceIds7.pointSizeKey);
        this.minZoomKey = context.getString(ResourceIds7.minZoomKey);
        this.maxZoomKey = context.getString(ResourceIds7.maxZoomKey);
        this.radiusKey = context.getString(ResourceIds7.radiusKey);
        this.lineSpacingKey = context.getString(ResourceIds7.lineSpacingKey);
        this.mapZoomKey = context.getString(ResourceIds7.mapZoomKey);
        // These five keys come from R.string rather than ResourceIds7.
        this.alarmSoundKey = context.getString(R.string.pref_key_alarm_sound);
        this.alarmModeKey = context.getString(R.string.pref_key_alarm_mode);
        this.mapStyleKey = context.getString(R.string.pref_key_map_type);
        this.orientationKey = context.getString(R.string.pref_key_screen_orientation);
        this.updateIntervalKey = context.getString(R.string.pref_key_update_interval);
        // Resource order is kept, but getMagnetometerScales and getMetalDetectorScales sort their result anyway.
        Collections.addAll(this.defaultProjectNames, context.getResources().getStringArray(ArrayResources.defaultProjectNames));
        Collections.addAll(this.defaultFieldNames, context.getResources().getStringArray(ArrayResources.defaultFieldNames));
        // A NaN fallback marks the key as absent, and the derived default is then written; a
        // stored NaN is treated the same way and overwritten. A key stored with another type makes
        // getFloat throw ClassCastException.
        if (Float.isNaN(this.preferences.getFloat(this.zoomFactorKey, Float.NaN))) {
            // apply updates the in-memory map at once and writes to disk in the background, so
            // later getters in this process already see the seeded value.
            this.preferences.edit().putFloat(this.zoomFactorKey, this.defaultLineSpacing).apply();
        }
        // unitsVisibleKey and mapScaleKey are both seeded with defaultScaleFactor, which
        // getSmoothingFactor and getMapScale also use as their fallback.
        if (Float.isNaN(this.preferences.getFloat(this.unitsVisibleKey, Float.NaN))) {
            this.preferences.edit().putFloat(this.unitsVisibleKey, this.defaultScaleFactor).apply();
        }
        if (Float.isNaN(this.preferences.getFloat(this.mapScaleKey, Float.NaN))) {
            this.preferences.edit().putFloat(this.mapScaleKey, this.defaultScaleFactor).apply();
        }
        // Seeded with defaultZoomStep, the fallback of getPrecisionThreshold.
        if (Float.isNaN(this.preferences.getFloat(this.thresholdKey, Float.NaN))) {
            this.preferences.edit().putFloat(this.thresholdKey, this.defaultZoomStep).apply();
        }
    }

    /**
     * -1 serves as the unset marker and maps to null, so a real id of -1 can't be told apart from
     * no field.
     */
    public Long getLastActiveFieldId() {
        long storedId = this.preferences.getLong("KEY_LAST_ACTIVE_FIELD_ID", -1L);
        return (storedId == -1L) ? null : storedId;
    }

    /**
     * Uses the same -1 marker as getLastActiveFieldId.
     */
    public Long getLastActiveProjectId() {
        long storedId = this.preferences.getLong("KEY_LAST_ACTIVE_PROJECT_ID", -1L);
        return (storedId == -1L) ? null : storedId;
    }

    /**
     * Returns the stored scale strings in numeric order: a set {"10", "2", "100"} comes back as
     * ["2", "10", "100"], where a text sort would give ["10", "100", "2"].
     */
    public List<String> getMetalDetectorScales() {
        // Copies the set into a new list, so sorting never touches the set returned by the store.
        final List<String> sorted = Lists.newArrayList(this.preferences.getStringSet(this.fieldsKey, this.defaultFieldNames));
        // Integer::parseInt runs for each compared element; an entry that is not decimal integer
        // text throws NumberFormatException out of this method.
        Collections.sort(sorted, Comparator.comparingInt(Integer::parseInt));
        return sorted;
    }

    /**
     * A null id clears name, id and uuid together, and fieldName and fieldUuid are then ignored.
     * The measurement procedure is handled separately and is saved even when the field is cleared.
     */
    public void setLastActiveField(final String fieldName, final Long fieldId, final String fieldUuid, final MeasurementType measurementType) {
        if (fieldId == null) {
            this.preferences.edit().remove("KEY_LAST_ACTIVE_FIELD_NAME").remove("KEY_LAST_ACTIVE_FIELD_ID").remove("KEY_LAST_ACTIVE_FIELD_UUID").apply();
        }
        else {
            this.preferences.edit().putString("KEY_LAST_ACTIVE_FIELD_NAME", fieldName).putLong("KEY_LAST_ACTIVE_FIELD_ID", fieldId).putString("KEY_LAST_ACTIVE_FIELD_UUID", fieldUuid).apply();
        }
        // A null measurement type leaves the previously stored procedure code as it was.
        if (measurementType != null) {
            this.setMeasurementProc(measurementType.getCode());
        }
    }

    /**
     * Same numeric sort as getMetalDetectorScales, but over projectsKey with defaultProjectNames
     * as fallback.
     */
    public List<String> getMagnetometerScales() {
        final List<String> sorted = Lists.newArrayList(this.preferences.getStringSet(this.projectsKey, this.defaultProjectNames));
        Collections.sort(sorted, Comparator.comparingInt(Integer::parseInt));
        return sorted;
    }

    /**
     * A null id removes name, id and uuid in one edit; otherwise all three are written in one
     * edit, so getLastActiveProjectId and the name and uuid getters stay in step.
     */
    public void setLastActiveProject(final String projectName, final Long projectId, final String projectUuid) {
        if (projectId == null) {
            this.preferences.edit().remove("KEY_LAST_ACTIVE_PROJECT_NAME").remove("KEY_LAST_ACTIVE_PROJECT_ID").remove("KEY_LAST_ACTIVE_PROJECT_UUID").apply();
        }
        else {
            this.preferences.edit().putString("KEY_LAST_ACTIVE_PROJECT_NAME", projectName).putLong("KEY_LAST_ACTIVE_PROJECT_ID", projectId).putString("KEY_LAST_ACTIVE_PROJECT_UUID", projectUuid).apply();
        }
    }

    public List<Integer> getBoreholeMdAngles() {
        // Reads the comma-separated angle list, falling back to defaultAngles.
        final String string = this.preferences.getString(this.borderAnglesKey, this.defaultAngles);
        final List<Integer> list = new ArrayList<Integer>();
        // String.split drops trailing empty pieces, so "0,45,90," yields [0, 45, 90]. An empty
        // stored string yields one empty piece, which fails to parse.
        for (final String s : string.split(",")) {
            try {
                // parseInt does not trim, so " 45" fails; "0,x,90" yields [0, 90] with one logged
                // and recorded exception.
                list.add(Integer.parseInt(s));
            }
            catch (NumberFormatException ex) {
                // A bad piece is skipped and the remaining pieces are still parsed.
                Logger2.e("Could not parse borehole md angle " + s);
                PrinotroApp.getInstance().recordException(ex);
            }
        }
        return list;
    }

    public SiteKind getPrecisionMode() {
        // Stored as decimal text and parsed on each call, with defaultSpeedLimit turned into text
        // as the fallback. Non-numeric text throws NumberFormatException to the caller.
        return SiteKind.fromCode(Integer.valueOf(this.preferences.getString(this.precisionModeKey, String.valueOf(this.defaultSpeedLimit))));
    }

    /**
     * Always returns a config. It gives the stored JSON when it parses at version 2 or higher, and
     * a merged config for older versions. When nothing is stored or parsing throws, it gives one
     * built from the default items.
     */
    public ComponentConfig getSavedRoute() {
        final String string = this.preferences.getString(this.savedRouteKey, null);
        if (string != null) {
            // Fetched before parsing because the version migration walks these items.
            final List<RouteItem2> defaultItems = ConfigDefaults.INSTANCE.getDefaultItems();
            try {
                final ComponentConfig componentConfig = this.gson.fromJson(string, ComponentConfig.class);
                // Configs below version 2 are rebuilt from the default items.
                if (componentConfig.getVersion() < 2) {
                    final List list = new ArrayList();
                    // Walks the default items in their order and keeps, for each id, the stored
                    // item if there is one. Defaults with ids [1, 2, 3] and stored items with ids
                    // [3, 1] give [stored 1, default 2, stored 3]. Stored items whose ids are
                    // absent from the defaults are dropped.
                    StreamSupport.stream(defaultItems).forEach(s -> addStoredOrDefault(componentConfig, list, s));
                    return new ComponentConfig(list);
                }
                return componentConfig;
            }
            catch (Exception ex) {
                return new ComponentConfig(ConfigDefaults.INSTANCE.getDefaultItems());
            }
        }
        // Reached when no JSON is stored under savedRouteKey.
        return new ComponentConfig(ConfigDefaults.INSTANCE.getDefaultItems());
    }

    public MeasurementUnit getMeasurementUnit() {
        try {
            // Looks the enum constant up by name, with defaultPrecisionName as fallback.
            return MeasurementUnit.valueOf(this.preferences.getString(this.measurementUnitKey, this.defaultPrecisionName));
        }
        catch (Exception ex) {
            // An unknown name, a null string or a wrongly typed stored value all end here as
            // INVALID instead of propagating.
            return MeasurementUnit.INVALID;
        }
    }

    /**
     * Matches a stored item to a default one by id, for addStoredOrDefault.
     */
    public static boolean hasSameId(final RouteItem2 routeItem2, final RouteItem2 other) {
        return other.getId() == routeItem2.getId();
    }

    public int getRadius() {
        // Falls back to defaultMapZoom, parsed from its resource in initDefaults.
        return this.preferences.getInt(this.radiusKey, this.defaultMapZoom);
    }

    public int getMapCenter() {
        return this.preferences.getInt(this.mapCenterKey, this.defaultMapCenter);
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isShowGrid() {
        return this.preferences.getBoolean(this.showGridKey, true);
    }

    public int getInterval() {
        return this.preferences.getInt(this.timeIntervalKey, this.defaultIntervalSeconds);
    }

    /**
     * Returns a constant true and reads nothing from the store.
     */
    public boolean isSupported() {
        return true;
    }

    public float getGpsAccuracy() {
        // The settings page (GPS threshold) stores this key as an int, widened to float here.
        return this.preferences.getInt(this.gpsAccuracyKey, this.defaultGpsAccuracy);
    }

    public boolean isShowRoutes() {
        return this.preferences.getBoolean(this.showRoutesKey, false);
    }

    public GpsInputMethod getGpsInputMethod() {
        // setGpsInputMethod stores the method's int value here; 0 is used when unset, and the int
        // is passed through GpsInputMethod.fromValue.
        return GpsInputMethod.fromValue(this.preferences.getInt("KEY_GPS_INPUT_METHOD", 0));
    }

    public boolean isShowLabels() {
        return this.preferences.getBoolean(this.showLabelsKey, false);
    }

    public boolean isCompassEnabled() {
        return this.preferences.getBoolean(this.compassEnabledKey, true);
    }

    /**
     * getBoolean yields a primitive that is boxed here, so the result is never null.
     */
    public Boolean isShowTooltip() {
        return this.preferences.getBoolean(this.showTooltipKey, false);
    }

    /**
     * Returns null until restore, or another writer of cachePathKey, stores a path.
     */
    public String getCachePath() {
        return this.preferences.getString(this.cachePathKey, null);
    }

    public boolean isAutoBackup() {
        return this.preferences.getBoolean(this.autoBackupFlagKey, false);
    }

    /**
     * Unlike the field and project ids, -1 is returned as is when no vehicle is stored; this key
     * is lower-case.
     */
    public long getLastActiveVehicleId() {
        return this.preferences.getLong("key_last_active_vehicle_id", -1L);
    }

    public String getLastActiveFieldName() {
        return this.preferences.getString("KEY_LAST_ACTIVE_FIELD_NAME", null);
    }

    public boolean isGpsEnabled() {
        // The fallback is the static defaultUseCompassFlag, which initDefaults sets to false.
        return this.preferences.getBoolean(this.gpsEnabledFlagKey, defaultUseCompassFlag);
    }

    public String getLastActiveFieldUuid() {
        return this.preferences.getString("KEY_LAST_ACTIVE_FIELD_UUID", null);
    }

    public boolean isDebugMode() {
        // The fallback is the static defaultAutoSyncEnabled.
        return this.preferences.getBoolean(this.debugModeKey, defaultAutoSyncEnabled);
    }

    public int getMeasurementProc() {
        return this.preferences.getInt("KEY_LAST_ACTIVE_MEASUREMENT_PROC", 0);
    }

    public boolean isShowUnits() {
        // Reads debugFlagKey with the static defaultDebugFlag as fallback.
        return this.preferences.getBoolean(this.debugFlagKey, defaultDebugFlag);
    }

    /**
     * SharedPreferences keeps only a weak reference to registered listeners, so the caller must
     * hold the listener itself; pair each call with removePreferenceListener.
     */
    public void addPreferenceListener(final SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        this.preferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public String getLastActiveProjectName() {
        return this.preferences.getString("KEY_LAST_ACTIVE_PROJECT_NAME", null);
    }

    public void setGpsInputMethod(final GpsInputMethod gpsInputMethod) {
        // getGpsInputMethod reads this int back.
        this.preferences.edit().putInt("KEY_GPS_INPUT_METHOD", gpsInputMethod.getValue()).apply();
    }

    public String getLastActiveProjectUuid() {
        return this.preferences.getString("KEY_LAST_ACTIVE_PROJECT_UUID", null);
    }

    public void setShowLabels(final boolean showLabels) {
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here; the other setters use apply.
        this.preferences.edit().putBoolean(this.showLabelsKey, showLabels).commit();
    }

    public String getLanguage() {
        // Shares its fallback, defaultFormatName, with getCountryCode.
        return this.preferences.getString(this.languageKey, this.defaultFormatName);
    }

    public void setLastActiveVehicleId(final long vehicleId) {
        this.preferences.edit().putLong("key_last_active_vehicle_id", vehicleId).apply();
    }

    /**
     * Writes the code that getMeasurementProc reads; getMeasurementProc returns 0 until one is
     * stored.
     */
    public void setMeasurementProc(final int procCode) {
        this.preferences.edit().putInt("KEY_LAST_ACTIVE_MEASUREMENT_PROC", procCode).apply();
    }

    public String getMapboxToken(final Context context) {
        // Returns a fixed token string for any non-null context and an empty string for null.
        if (context != null) {
            return "YOUR_MAPBOX_ACCESS_TOKEN";
        }
        return "";
    }

    /** Base address of the map tile server the offline tiles are fetched from. */
    public String getMapTileServer() {
        return this.preferences.getString("KEY_MAP_TILE_SERVER", "https://api.mapbox.com");
    }

    public String getProfile() {
        // Read here and written by setProfile under profileKey; unset reads give
        // defaultProfileName.
        return this.preferences.getString(this.profileKey, this.defaultProfileName);
    }

    public void setProfile(final String profile) {
        this.preferences.edit().putString(this.profileKey, profile).apply();
    }

    public int getTextScale() {
        // Reads mapZoomKey with defaultTextScale as fallback.
        return this.preferences.getInt(this.mapZoomKey, this.defaultTextScale);
    }

    public void setMetalDetectorScale(final String value) {
        // Written under exportFormatKey, which getMetalDetectorScale and therefore
        // getMaxGradientValue read back.
        this.preferences.edit().putString(this.exportFormatKey, value).apply();
    }

    public int getOperatorId() {
        // Falls back to defaultBufferCount, the colour int read in initDefaults.
        return this.preferences.getInt(this.operatorKey, this.defaultBufferCount);
    }

    public void setMagnetometerScale(final String value) {
        // Written under locationFormatKey, which getMagnetometerScale and getMaxMagnetometerValue
        // read back.
        this.preferences.edit().putString(this.locationFormatKey, value).apply();
    }

    public int getMinInterval() {
        // Falls back to the colour value defaultGridSize, the same field getGridDefault returns.
        return this.preferences.getInt(this.minIntervalKey, this.defaultGridSize);
    }

    public void setPointOfView(final DisplayMode displayMode) {
        // Stored as the decimal string of the int value, which is the format getPointOfView parses
        // back.
        this.preferences.edit().putString(this.mapTypeKey, String.valueOf(displayMode.getValue())).apply();
    }

    public String getMetalDetectorScale() {
        // Unset reads give defaultExportFormat.
        return this.preferences.getString(this.exportFormatKey, this.defaultExportFormat);
    }

    public void setSavedRoute(final ComponentConfig componentConfig) {
        // Stores the whole config as one JSON string; getSavedRoute parses it and applies the
        // version rule.
        this.preferences.edit().putString(this.savedRouteKey, this.gson.toJson(componentConfig)).apply();
    }

    public int getAccuracy() {
        // Falls back to defaultRoundingPrecision, the same colour value getDefaultPoints returns.
        return this.preferences.getInt(this.autoBackupKey, this.defaultRoundingPrecision);
    }

    public void setBufferSize(final int bufferSize) {
        this.preferences.edit().putInt(this.bufferSizeKey, bufferSize).apply();
    }

    public int getSampleRate() {
        // Falls back to defaultMaxLines, the same colour value getMaxLines returns.
        return this.preferences.getInt(this.sampleSizeKey, this.defaultMaxLines);
    }

    public void setAutoReconnect(final boolean autoReconnect) {
        this.preferences.edit().putBoolean(this.autoReconnectKey, autoReconnect).apply();
    }

    public int getMarkerColor() {
        // Falls back to the colour int defaultCircleRadius.
        return this.preferences.getInt(this.fontColorKey, this.defaultCircleRadius);
    }

    public boolean isGpsRequired() {
        // True when unset.
        return this.preferences.getBoolean(this.gpsRequiredKey, true);
    }

    public String getMagnetometerScale() {
        // Unset reads give defaultOperatorName.
        return this.preferences.getString(this.locationFormatKey, this.defaultOperatorName);
    }

    public boolean isBatteryOptimization() {
        return this.preferences.getBoolean(this.batteryOptimizationKey, true);
    }

    public float getZoomFactor() {
        // initDefaults seeds this key, so the fallback only applies if the key is removed later.
        return this.preferences.getFloat(this.zoomFactorKey, this.defaultLineSpacing);
    }

    public int getLineSpacing() {
        // Reads lineSpacingKey as an int with defaultTrackWidth as fallback; the float
        // defaultLineSpacing seeds zoomFactorKey instead.
        return this.preferences.getInt(this.lineSpacingKey, this.defaultTrackWidth);
    }

    public boolean isConfirmationRequired() {
        return this.preferences.getBoolean(this.confirmationKey, false);
    }

    public int getTimeoutSeconds() {
        return this.preferences.getInt(this.defaultPathPrefix, this.defaultTimeoutSeconds);
    }

    public int getSampleInterval() {
        return this.preferences.getInt(this.sampleIntervalKey, this.defaultSampleRate);
    }

    public boolean isAutoSave() {
        // Reads gpsEnabledKey with defaultAutoSave, which is false, as fallback.
        return this.preferences.getBoolean(this.gpsEnabledKey, this.defaultAutoSave);
    }

    public int getFontSize() {
        return this.preferences.getInt(this.fontSizeKey, this.defaultFontSize);
    }

    public UnitSystem getUnitSystem() {
        // Stored as decimal text and parsed on each call; non-numeric text throws
        // NumberFormatException.
        return UnitSystem.fromValue(Integer.valueOf(this.preferences.getString(this.unitSystemKey, this.defaultUnitSystem)));
    }

    public boolean isHighContrast() {
        return this.preferences.getBoolean(this.highContrastKey, false);
    }

    public java.math.RoundingMode getRoundingMode() {
        // The stored text is a legacy BigDecimal rounding constant: "4" maps to HALF_UP and "6" to
        // HALF_EVEN. Values outside 0 to 7 make RoundingMode.valueOf throw
        // IllegalArgumentException.
        return java.math.RoundingMode.valueOf(Integer.parseInt(this.preferences.getString(this.roundingModeKey, this.defaultRoundingMode)));
    }

    public String getCountryCode() {
        // Shares the defaultFormatName fallback with getLanguage.
        return this.preferences.getString(this.countryCodeKey, this.defaultFormatName);
    }

    public boolean isTrackingEnabled() {
        return this.preferences.getBoolean(this.trackingEnabledKey, true);
    }

    public float getSmoothingFactor() {
        // Reads unitsVisibleKey, which initDefaults seeds with defaultScaleFactor.
        return this.preferences.getFloat(this.unitsVisibleKey, this.defaultScaleFactor);
    }

    public int getPointsPerSecond() {
        return this.preferences.getInt(this.pointsPerSecondKey, this.defaultPointsPerSecondValue);
    }

    public boolean isNightMode() {
        return this.preferences.getBoolean(this.nightModeFlagKey, false);
    }

    public float getMapScale() {
        // initDefaults also seeds this key with defaultScaleFactor.
        return this.preferences.getFloat(this.mapScaleKey, this.defaultScaleFactor);
    }

    public int getMarkerSize() {
        // Falls back to defaultPointsPerSecond, not to defaultPointsPerSecondValue, which
        // getPointsPerSecond uses.
        return this.preferences.getInt(this.markerSizeKey, this.defaultPointsPerSecond);
    }

    public void removePreferenceListener(final SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        this.preferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public DisplayMode getPointOfView() {
        // Parses the decimal text written by setPointOfView; unset reads give the value of
        // DisplayMode.NONE.
        return DisplayMode.Companion.fromValue(Integer.valueOf(this.preferences.getString(this.mapTypeKey, String.valueOf(this.defaultMapType.getValue()))));
    }

    public BasemapType getBasemap() {
        // Stored as decimal text; the fallback is the defaultBasemapId resource string, which must
        // also be numeric.
        return BasemapType.fromValue(Integer.parseInt(this.preferences.getString(this.basemapKey, this.defaultBasemapId)));
    }

    public int getSearchRadius() {
        // Reads sampleRateKey with defaultFontScale as fallback.
        return this.preferences.getInt(this.sampleRateKey, this.defaultFontScale);
    }

    public DepthDirection getProjection() {
        // Stored as decimal text under bearingKey; getDepthDirection reads the same key.
        return DepthDirection.fromValue(Integer.parseInt(this.preferences.getString(this.bearingKey, this.defaultProjection)));
    }

    public int getAltitude() {
        return this.preferences.getInt(this.altitudeKey, this.defaultMaxAltitude);
    }

    public int getRowCount() {
        return this.preferences.getInt(this.rowCountKey, this.defaultBufferSize);
    }

    public int getMaxZoom() {
        // Caps the result at 24 with no lower bound: a stored 30 gives 24, and a stored 18 stays
        // 18.
        return Math.min(this.preferences.getInt(this.maxZoomKey, this.defaultMaxZoomValue), 24);
    }

    public int getCircleRadiusValue() {
        return this.preferences.getInt(this.searchRadiusKey, this.defaultSearchRadius);
    }

    public char getCsvSeparator() {
        // Only the first character is used, so ";;" gives ';'; an empty stored string makes charAt
        // throw StringIndexOutOfBoundsException.
        return this.preferences.getString(this.csvSeparatorKey, CsvSeparator.Semicolon.getValue()).charAt(0);
    }

    public int getExportLimit() {
        // Falls back to defaultZoomLevel.
        return this.preferences.getInt(this.exportLimitKey, this.defaultZoomLevel);
    }

    public float getLabelSize() {
        // Returns the value fixed in initDefaults and reads no preference key.
        return this.defaultLabelSize;
    }

    public int getBufferCount() {
        return this.preferences.getInt(this.outputPrecisionKey, this.defaultOutputPrecision);
    }

    public float getLineWidth() {
        // Always 10.0f, as set in initDefaults.
        return this.defaultLineWidth;
    }

    public int getGridSize() {
        return this.preferences.getInt(this.precisionKey, this.defaultDecimalPlaces);
    }

    public float getSmoothing() {
        // The fallback is the literal 1.5f, and initDefaults does not seed this key.
        return this.preferences.getFloat(this.smoothingFactorKey, 1.5f);
    }

    public int getMaxTrackPoints() {
        return this.preferences.getInt(this.maxTrackPointsKey, this.defaultMaxTrackPoints);
    }

    public float getTrackLineWidth() {
        // Reads nightModeKey as a float with 2.0f as fallback; isNightMode reads a different key,
        // nightModeFlagKey, as a boolean.
        return this.preferences.getFloat(this.nightModeKey, 2.0f);
    }

    public int getMaxSegments() {
        return this.preferences.getInt(this.maxSegmentsKey, this.defaultMaxSegments);
    }

    public int getDefaultPoints() {
        // Returns the colour value read in initDefaults, which is also the fallback of
        // getAccuracy.
        return this.defaultRoundingPrecision;
    }

    public int getCacheSize() {
        return this.preferences.getInt(this.cacheSizeKey, this.defaultCacheSize);
    }

    public int getDefaultBufferCount() {
        // Returns the value fixed at init time that getOperatorId uses as fallback.
        return this.defaultBufferCount;
    }

    public boolean isOfflineMode() {
        return this.preferences.getBoolean(this.offlineModeKey, false);
    }

    public int getMaxLines() {
        // Returns the value fixed at init time that getSampleRate uses as fallback.
        return this.defaultMaxLines;
    }

    public int getTileSize() {
        return this.preferences.getInt(this.tileSizeKey, this.defaultTileSize);
    }

    public int getGridDefault() {
        // Returns the value fixed at init time that getMinInterval uses as fallback.
        return this.defaultGridSize;
    }

    public int getGpsPoints() {
        // The settings page (GPS count) stores this key as an int; the default is parsed from its resource.
        return this.preferences.getInt(this.gpsPointsKey, Integer.valueOf(this.defaultGpsPoints));
    }

    public int getDefaultCircleRadius() {
        // Returns the value fixed at init time that getMarkerColor uses as fallback.
        return this.defaultCircleRadius;
    }

    public float getPrecisionThreshold() {
        // initDefaults seeds thresholdKey with defaultZoomStep.
        return this.preferences.getFloat(this.thresholdKey, this.defaultZoomStep);
    }

    public int getBufferSize() {
        // Unset reads give 0; setBufferSize writes the same key.
        return this.preferences.getInt(this.bufferSizeKey, 0);
    }

    public int getSampleCount() {
        return this.preferences.getInt(this.sampleCountKey, this.defaultSampleCount);
    }

    public boolean isAutoReconnect() {
        // Paired with setAutoReconnect; false when unset.
        return this.preferences.getBoolean(this.autoReconnectKey, false);
    }

    public boolean isWarningsEnabled() {
        // The fallback defaultFollowMode comes from parseBoolean on its resource.
        return this.preferences.getBoolean(this.warningsKey, this.defaultFollowMode);
    }

    public boolean isBluetoothAllowed() {
        // Uses a literal key and is true when unset.
        return this.preferences.getBoolean("KEY_BLUETOOTH_ALLOWED", true);
    }

    /** App Center update track: 1 public, 2 private. */
    public int getUpdateTrack() {
        return this.preferences.getInt("KEY_UPDATE_TRACK", 1);
    }
    /** The sound file (in assets/sounds) played on a device error, chosen in the sound settings. */
    public String getErrorSound() {
        return this.preferences.getString(this.alarmSoundKey, "Error.ogg");
    }

    /**
     * The Mapbox style of the chosen map type, e.g. "mapbox/satellite-v9"; null when no map type
     * was chosen, so the caller falls back to its own style.
     */
    public String getMapStyle() {
        final String id = this.preferences.getString(this.mapStyleKey, null);
        if (id == null || id.isEmpty()) {
            return null;
        }
        return "mapbox/" + id + (MapType.SATELLITE.getId().equals(id) ? "-v9" : "-v11");
    }

    /** Whether a running recording is split into a new track after getAutoSplitDelay seconds. */
    public boolean isAutoSplitEnabled() {
        return this.preferences.getBoolean("KEY_AUTO_SPLIT_ENABLED", false);
    }

    public float getAutoSplitDelay() {
        // Stored as a float under a literal key; 10.0f when unset.
        return this.preferences.getFloat("KEY_AUTO_SPLIT_DELAY", 10.0f);
    }

    /** Auto-split is not used for geo-referenced fields when this is set. */
    public boolean isSplitDisabled() {
        return this.preferences.getBoolean("KEY_SPLIT_DISABLED", false);
    }

    /** Whether a single tap on the field map adds a point to the path. */
    public boolean isPathEditingEnabled() {
        return this.preferences.getBoolean("KEY_PATH_EDITING_ENABLED", false);
    }

    /** Milliseconds between two frames of the probe inspection animation. */
    public long getAnimationDelay() {
        return this.preferences.getLong("KEY_ANIMATION_DELAY", 50L);
    }

    /** Whether the phone's internal sensor is listed among the Bluetooth devices. */
    public boolean isShowInternalDevice() {
        return this.preferences.getBoolean("KEY_SHOW_INTERNAL_DEVICE", false);
    }

    // needed by SurfaceFieldExporter, BoreholeFieldExporter, LegacyExportPipeline
    /** The distance in metres beyond which two magnetometer readings of a track are not joined. */
    public double magnetometerDataGapSize() {
        // Stored as a float and widened to double: 0.5f converts exactly, while a stored 0.1f
        // reads as about 0.10000000149.
        return this.preferences.getFloat("magnetometer_data_gap_size", 0.5f);
    }

    /** The distance in metres beyond which two metal-detector readings of a track are not joined. */
    public double metalDetectorDataGapSize() {
        // Widened the same way as magnetometerDataGapSize, under its own key.
        return this.preferences.getFloat("metal_detector_data_gap_size", 0.5f);
    }

    // needed by FieldEvaluator
    /** The magnetometer's evaluation setting in metres: the data gap size of its readings grid. */
    public double magnetometerScale() {
        // Delegates, so it always equals magnetometerDataGapSize; changing that key changes both.
        return magnetometerDataGapSize();
    }

    /** The metal detector's evaluation setting in metres: the data gap size of its readings grid. */
    public double metalDetectorScale() {
        // Delegates, so it always equals metalDetectorDataGapSize.
        return metalDetectorDataGapSize();
    }

    /** Code of this device, sent in the last byte of the copy-protection config. */
    public int getDeviceCode() {
        // 0 when unset.
        return this.preferences.getInt("KEY_DEVICE_CODE", 0);
    }

    /** Restores the storage folder setting to the given path. */
    public void restore(final String path) {
        // Writes the same key that getCachePath reads.
        this.preferences.edit().putString(this.cachePathKey, path).apply();
    }

    /** Whether borehole entries may be moved and edited on the borehole plan. */
    public boolean isEditingEnabled() {
        return this.preferences.getBoolean("KEY_EDITING_ENABLED", false);
    }

    /** The magnetometer scale values (as text), which the exports use as zoom levels. */
    public List<String> getScaleValues() {
        // Delegates to getMagnetometerScales, so the numeric sort and its parse rule apply here
        // too.
        return this.getMagnetometerScales();
    }

    /** Whether the oscilloscope opens by itself when a borehole measurement starts. */
    public boolean isAutoOsciEnabled() {
        return this.preferences.getBoolean("KEY_AUTO_OSCI_ENABLED", false);
    }

    /** Whether recording starts by itself when the probe enters the borehole. */
    public boolean isAutoRecordingEnabled() {
        return this.preferences.getBoolean("KEY_AUTO_RECORDING_ENABLED", false);
    }

    /** Milliseconds without depth change after which a borehole recording counts as ended. */
    public int getTickLimit() {
        // 2000 ms when unset.
        return this.preferences.getInt("KEY_TICK_LIMIT", 2000);
    }

    public DepthDirection getDepthDirection() {
        // Uses the same key and parse as getProjection.
        return this.getProjection();
    }

    /** Whether the next unmeasured borehole is selected after one is finished. */
    public boolean isAutoSelectNext() {
        // True when unset.
        return this.preferences.getBoolean("KEY_AUTO_SELECT_NEXT", true);
    }

    /** Default borehole length in metres for new borehole fields. */
    public float getDefaultDepth() {
        return this.preferences.getFloat("KEY_DEFAULT_BOREHOLE_DEPTH", 2.0f);
    }

    /** Default distance in metres between two boreholes. */
    public float getDefaultPointDistance() {
        return this.preferences.getFloat("KEY_DEFAULT_POINT_DISTANCE", 1.0f);
    }

    /** Default number of boreholes in a grid row. */
    public int getDefaultDiameter() {
        return this.preferences.getInt("KEY_DEFAULT_ROW_LENGTH", 5);
    }

    /** Default numbering scheme of the borehole plan; null for the plain running number. */
    public Integer getDefaultColorScheme() {
        // -1 marks the unset case and becomes null; any other stored int is returned boxed.
        final int scheme = this.preferences.getInt("KEY_DEFAULT_PLAN_NUMBERING", -1);
        return (scheme == -1) ? null : scheme;
    }

    /** Default number of grid cells of a surface field along x, as text. */
    public String getGridCellsX() {
        // Returned as text for the caller to parse; "10" when unset.
        return this.preferences.getString("KEY_GRID_CELLS_X", "10");
    }

    public String getGridCellsY() {
        // Same rule as getGridCellsX, for the y direction.
        return this.preferences.getString("KEY_GRID_CELLS_Y", "10");
    }

    /** Default effect width of one sensor in metres, used for the field interpolation. */
    public float getDefaultInterpolation() {
        return this.preferences.getFloat("KEY_SENSOR_EFFECT_WIDTH", 0.5f);
    }

    /** Distance to the target, in hundredths of a metre, below which the navigation counts as arrived. */
    public int getDistanceThreshold() {
        // The default of 50 means 0.5 m.
        return this.preferences.getInt("KEY_DISTANCE_THRESHOLD", 50);
    }

    /** Bearing change, in hundredths of a degree, below which the compass needle does not move. */
    public int getBearingThreshold() {
        // The default of 100 means one degree.
        return this.preferences.getInt("KEY_BEARING_THRESHOLD", 100);
    }

    /** Whether the screen orientation setting is landscape. */
    public boolean isLandscape() {
        // The orientation is stored as text and counts as landscape only when it equals the
        // decimal form of SCREEN_ORIENTATION_LANDSCAPE. The fallback "-1" never matches, so an
        // unset value is not landscape.
        return String.valueOf(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE).equals(this.preferences.getString(this.orientationKey, "-1"));
    }

    /** Lower and upper limits of the deviation indicator, in percent of the full range. */
    public int getDeviationLowerPercent() {
        // Defaults are 25 and 75, and each limit is read on its own.
        return this.preferences.getInt("KEY_DEVIATION_LOWER_PERCENT", 25);
    }

    public int getDeviationUpperPercent() {
        return this.preferences.getInt("KEY_DEVIATION_UPPER_PERCENT", 75);
    }

    /** Seconds during which a repeated device error shows no second dialog. */
    public long getErrorIntervalSeconds() {
        // Read with getInt and widened to long, since getLong on an int-typed entry throws
        // ClassCastException.
        return this.preferences.getInt("KEY_ERROR_INTERVAL_SECONDS", 30);
    }

    /** Whether the measured path stays visible on the field map outside navigation. */
    public boolean isPathAlwaysVisible() {
        return this.preferences.getBoolean("KEY_PATH_ALWAYS_VISIBLE", false);
    }

    /** Window sizes of the moving averages over bearing and heading. */
    public int getBearingFilterSize() {
        // Both windows default to 5 entries.
        return this.preferences.getInt("KEY_BEARING_FILTER_SIZE", 5);
    }

    public int getHeadingFilterSize() {
        return this.preferences.getInt("KEY_HEADING_FILTER_SIZE", 5);
    }

    /** Access token of the map tile server. */
    public String getApiToken(final Context context) {
        // Delegates to getMapboxToken, so it gives the same constant or empty string.
        return this.getMapboxToken(context);
    }

    /** Whether the SEPOS positioning system is used while measuring. */
    public boolean isSeposEnabled() {
        return this.preferences.getBoolean("KEY_SEPOS_ENABLED", false);
    }

    /** Whether a beep sounds while the carrier deviates from the track. */
    public boolean isExtraSetupEnabled() {
        return this.preferences.getBoolean("KEY_EXTRA_SETUP_ENABLED", false);
    }

    /** The deviation tone sounds when the alarm mode (Settings, sounds) is acoustic, alone or with optical. */
    public boolean isDeviationBeepEnabled() {
        // The mode is stored as decimal text, "0" when unset, and parsed on each call; non-numeric
        // text throws NumberFormatException. ACOUSTIC_OPTICAL satisfies this check and
        // isDeviationIndicatorEnabled alike.
        int alarmMode = Integer.parseInt(this.preferences.getString(this.alarmModeKey, "0"));
        return alarmMode == AlarmMode.ACOUSTIC.getValue() || alarmMode == AlarmMode.ACOUSTIC_OPTICAL.getValue();
    }

    /** The deviation indicator shows when the alarm mode (Settings, sounds) is optical, alone or with acoustic. */
    public boolean isDeviationIndicatorEnabled() {
        // Parses the same key as isDeviationBeepEnabled, so both are true at once for the combined
        // mode.
        int alarmMode = Integer.parseInt(this.preferences.getString(this.alarmModeKey, "0"));
        return alarmMode == AlarmMode.OPTICAL.getValue() || alarmMode == AlarmMode.ACOUSTIC_OPTICAL.getValue();
    }

    public boolean isBeepDirectionInverted() {
        // False when unset.
        return this.preferences.getBoolean("KEY_BEEP_DIRECTION_INVERTED", false);
    }

    /** Whether the deviation is shown on every position, not only on a new bearing. */
    public boolean isContinuousDeviationEnabled() {
        return this.preferences.getBoolean("KEY_CONTINUOUS_DEVIATION_ENABLED", false);
    }

    /** Milliseconds between two refreshes of a sensor indicator. */
    public int getUpdateInterval() {
        // Stored as text and parsed: "500" gives 500, and an unset value gives 250.
        return Integer.parseInt(this.preferences.getString(this.updateIntervalKey, "250"));
    }

    /** The chosen magnetometer scale: "AUTO" or a number. */
    public String getMaxMagnetometerValue() {
        // Reads locationFormatKey through getMagnetometerScale, defaulting to defaultOperatorName.
        return this.getMagnetometerScale();
    }

    /** The chosen metal detector (gradient) scale: "AUTO" or a number. */
    public String getMaxGradientValue() {
        // Reads exportFormatKey through getMetalDetectorScale, defaulting to defaultExportFormat.
        return this.getMetalDetectorScale();
    }

    // needed by MeasurementMapView
    /** Whether a tap on the measurement map selects a path or starts measuring there. */
    public boolean isMapTapEnabled() {
        // True when unset, unlike most flags here.
        return this.preferences.getBoolean("KEY_MAP_TAP_ENABLED", true);
    }

    /** Whether the measurement map shows the compact navigation aids when zoomed in. */
    public boolean isCompactNavigationEnabled() {
        return this.preferences.getBoolean("KEY_COMPACT_NAVIGATION_ENABLED", false);
    }

}
