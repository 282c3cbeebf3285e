package unnamed;

/**
 * Distances, bearings and offsets on the sphere (great circles), for moving geo points by metres
 * in a direction and measuring between them.
 */
public final class GeoMath3 {
    /** Mean earth radius in metres. */
    public static final double EARTH_RADIUS = 6371009.0;

    private GeoMath3() {
    }

    /**
     * The point reached from {@code from} after {@code distance} metres heading {@code heading}
     * degrees clockwise from north (90 is east). A negative distance goes the opposite way.
     */
    public static GeoPoint computeOffset(GeoPoint from, double distance, double heading) {
        double angularDistance = distance / EARTH_RADIUS;
        double headingRad = Math.toRadians(heading);
        double fromLat = Math.toRadians(from.latitude);
        double fromLng = Math.toRadians(from.longitude);
        double cosDistance = Math.cos(angularDistance);
        double sinDistance = Math.sin(angularDistance);
        double sinFromLat = Math.sin(fromLat);
        double cosFromLat = Math.cos(fromLat);
        double sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(headingRad);
        double dLng = Math.atan2(sinDistance * cosFromLat * Math.sin(headingRad), cosDistance - sinFromLat * sinLat);
        return new GeoPoint(Math.toDegrees(Math.asin(sinLat)), Math.toDegrees(fromLng + dLng));
    }

    public static GeoPoint offset(GeoPoint from, double distance, double heading) {
        return computeOffset(from, distance, heading);
    }

    public static GeoPoint destination(GeoPoint from, double distance, double heading) {
        return computeOffset(from, distance, heading);
    }

    /** The initial bearing from {@code from} to {@code to} in degrees clockwise from north, in [-180, 180). */
    public static double computeBearing(GeoPoint from, GeoPoint to) {
        double fromLat = Math.toRadians(from.latitude);
        double toLat = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double heading = Math.atan2(Math.sin(dLng) * Math.cos(toLat),
                Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(dLng));
        return GeoMath2.wrapIntoRange(Math.toDegrees(heading), -180, 180);
    }

    /** The great-circle distance between both points in metres. */
    public static double distance(GeoPoint from, GeoPoint to) {
        double fromLat = Math.toRadians(from.latitude);
        double toLat = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(Math.abs(from.longitude - to.longitude));
        return GeoMath2.inverseHaversine(GeoMath2.centralAngle(fromLat, toLat, dLng)) * EARTH_RADIUS;
    }
}
