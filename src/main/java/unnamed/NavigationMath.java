package unnamed;

/** Navigation helpers on positions in degrees. */
public class NavigationMath {

    /** Initial great-circle bearing from one position to another, in degrees from north in [0, 360). */
    public static double bearing(GeoPosition from, GeoPosition to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
