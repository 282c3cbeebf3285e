package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The unit a probe's readings come in: calibrated internally, a known unit, or none that can be
 * read. Also formats a GPS fix for the status line: position and how accurate it is.
 */
public enum MeasurementUnit {
    INVALID("-"),
    INTERNAL("internal"),
    Centimeter80("80 cm");

    public final String label;

    MeasurementUnit(String label) {
        this.label = label;
    }

    public String getName(Context context) {
        return label;
    }

    /** Latitude and longitude of the fix, and its accuracy in metres when the receiver gave one. */
    public static String format(Resources resources, TrackPoint record, AppPreferences preferences) {
        StringBuilder text = new StringBuilder();
        if (record.getLatitude() != null && record.getLongitude() != null) {
            text.append(FieldGeoUtils.formatLatitude(record.getLatitude()))
                    .append(' ')
                    .append(FieldGeoUtils.formatLongitude(record.getLongitude()));
        }
        if (record.getAccuracy() != null) {
            text.append(String.format(Locale.ROOT, " \u00b1%.2f m", record.getAccuracy()));
        }
        return text.toString().trim();
    }

    public static String describe(Resources resources, TrackPoint record, AppPreferences preferences) {
        return format(resources, record, preferences);
    }
}
