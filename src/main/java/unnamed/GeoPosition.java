package unnamed;

import java.util.Objects;

/** A position on earth: latitude and longitude in degrees, height above the ellipsoid in metres. */
public class GeoPosition {
    private double latitude;
    private double longitude;
    private double heightAbvEllipsoid;

    public GeoPosition(double latitude, double longitude, double heightAbvEllipsoid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.heightAbvEllipsoid = heightAbvEllipsoid;
    }

    public static GeoPosition of(double latitude, double longitude, double heightAbvEllipsoid) {
        return new GeoPosition(latitude, longitude, heightAbvEllipsoid);
    }

    public static GeoPosition create(double latitude, double longitude, double heightAbvEllipsoid) {
        return of(latitude, longitude, heightAbvEllipsoid);
    }

    public static GeoPosition fromLatLng(double latitude, double longitude, double heightAbvEllipsoid) {
        return of(latitude, longitude, heightAbvEllipsoid);
    }

    /** A copy, or null for null. */
    public static GeoPosition copyOf(GeoPosition position) {
        return position == null ? null : of(position.latitude, position.longitude, position.heightAbvEllipsoid);
    }

    public double getLatitude() { return latitude; }
    public double getLat() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public double getLon() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getHeightAbvEllipsoid() { return heightAbvEllipsoid; }
    public double getHeightAboveEllipsoid() { return heightAbvEllipsoid; }
    public double getAltitude() { return heightAbvEllipsoid; }
    public double getAlt() { return heightAbvEllipsoid; }
    public void setHeightAbvEllipsoid(double heightAbvEllipsoid) { this.heightAbvEllipsoid = heightAbvEllipsoid; }
    public void setAltitude(double altitude) { this.heightAbvEllipsoid = altitude; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoPosition)) return false;
        GeoPosition that = (GeoPosition) o;
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0
                && Double.compare(heightAbvEllipsoid, that.heightAbvEllipsoid) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude, heightAbvEllipsoid);
    }

    @Override
    public String toString() {
        return "GeoPosition(" + latitude + ", " + longitude + ", " + heightAbvEllipsoid + ")";
    }
}
