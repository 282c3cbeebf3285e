package unnamed;

/**
 * Sums the distance travelled between GNSS positions; a step shorter than the minimum step (in
 * meters) counts as standing still, so position noise does not add up. Also keeps the speed of the
 * last counted step.
 */
public class DistanceTracker {
    private static final double EARTH_RADIUS_METERS = 6371000.0;

    private final double minStepMeters;
    private double lastLatitude = Double.NaN;
    private double lastLongitude = Double.NaN;
    private double distance;
    private double speed;

    public DistanceTracker(double minStepMeters) {
        this.minStepMeters = minStepMeters;
    }

    /** Adds the step from the last counted position; seconds is the time since the last call. */
    public void updateDistance(double latitude, double longitude, float seconds) {
        if (Double.isNaN(lastLatitude)) {
            lastLatitude = latitude;
            lastLongitude = longitude;
            return;
        }
        double step = haversine(lastLatitude, lastLongitude, latitude, longitude);
        if (step >= minStepMeters) {
            distance += step;
            speed = seconds > 0 ? step / seconds : 0;
            lastLatitude = latitude;
            lastLongitude = longitude;
        }
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(a));
    }
}
