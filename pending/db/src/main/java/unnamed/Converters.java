package unnamed;

/**
 * Room type converters for the sensor type (stored as its code) and the sepos distance of a
 * carrier system (stored as its type id).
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
        return type.getCode();
    }

    public static SeposDistance toSeposDistance(Integer typeId) {
        if (typeId == null) {
            return null;
        }
        for (SeposDistance distance : SeposDistance.values()) {
            if (distance.getId() == typeId) {
                return distance;
            }
        }
        return null;
    }

    public static Integer fromSeposDistance(SeposDistance distance) {
        return distance == null ? null : distance.getId();
    }
}
