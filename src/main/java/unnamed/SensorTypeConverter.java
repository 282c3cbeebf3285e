package unnamed;

/**
 * Room type converters for the sepos distance of a carrier system, stored as its type id; null
 * stays null.
 */
public final class SensorTypeConverter {
    private SensorTypeConverter() {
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
