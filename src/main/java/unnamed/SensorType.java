/*
 * Enumerates sensor kinds, each with a numeric code and a string resource for its shown name. The
 * code, not the ordinal, identifies a type, so the constants' declaration order (OTHER after
 * COMPASS) does not affect stored values.
 */
package unnamed;

import android.content.Context;

import de.prinotro.eva4mobile.R;

/** The kind of sensor a probe or device carries; the code is the number stored and exported. */
public enum SensorType {
    MAGNETOMETER(1, R.string.sensor_type_magnetometer),
    METAL_DETECTOR(2, R.string.sensor_type_metal_detector),
    GPS(4, R.string.sensor_type_gps),
    COMPASS(5, R.string.sensor_type_compass),
    OTHER(3, R.string.sensor_type_other),
    GPR(6, R.string.sensor_type_gpr),
    UNKNOWN(0, R.string.sensor_type_unknown);

    private final int code;
    private final int nameRes;

    SensorType(int code, int nameRes) {
        this.code = code;
        this.nameRes = nameRes;
    }

    public int getCode() { return code; }
    public int getValue() { return code; }
    public int getId() { return code; }
    public int getNumberRepresentation() { return code; }

    /**
     * Needs a Context to resolve the string resource, so the name follows the device locale.
     */
    public String getDisplayName(Context context) {
        return context.getString(nameRes);
    }

    public String getName(Context context) {
        return getDisplayName(context);
    }

    /** The type with this code, UNKNOWN for an unknown code. */
    public static SensorType fromCode(int code) {
        // Linear search over the seven constants: for example, 3 finds OTHER, while 7 falls
        // through to UNKNOWN, and so does an unmatched code.
        for (SensorType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static SensorType fromValue(int code) { return fromCode(code); }
    public static SensorType fromIndex(int code) { return fromCode(code); }
}
