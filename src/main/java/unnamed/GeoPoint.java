package unnamed;

/**
 * A latitude and longitude in degrees, without height.
 */
public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The same place as a GeoPosition at height 0. */
    public GeoPosition toGeoPosition() {
        return new GeoPosition(latitude, longitude, 0.0);
    }
}
