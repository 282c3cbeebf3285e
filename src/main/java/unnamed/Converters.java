package unnamed;

/**
 * Room type converters for the sensor type, stored as its code (no type: UNKNOWN).
 */
public final class Converters {
    private Converters() {
    }

    public static SensorType toSensorType(int code) {
        for (SensorType type : SensorType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

    public static int fromSensorType(SensorType type) {
        return type != null ? type.getCode() : SensorType.UNKNOWN.getCode();
    }
}
