package unnamed;

import java.util.Objects;

/** A position on earth: latitude and longitude in degrees, height above the ellipsoid in metres. */
public class GeoPosition {
    private double latitude;
    private double longitude;
    private double heightAbvEllipsoid;
    /** Direction of travel in degrees from north, as the fix reported it; 0 when unknown. */
    private float bearing;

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

    /** A copy of the position, or null for null. */
    public static GeoPosition from(GeoPosition position) {
        return copyOf(position);
    }

    /** The position of a track point; a missing altitude counts as 0. */
    public static GeoPosition from(TrackPoint point) {
        return of(point.getLatitude(), point.getLongitude(), point.getAltitude() == null ? 0.0 : point.getAltitude());
    }

    public static GeoPosition of(TrackPoint point) {
        return from(point);
    }

    /** A copy, or null for null. */
    public static GeoPosition copyOf(GeoPosition position) {
        if (position == null) return null;
        GeoPosition copy = of(position.latitude, position.longitude, position.heightAbvEllipsoid);
        copy.bearing = position.bearing;
        return copy;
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
    /** A map view state keeps its zoom level in the third component. */
    public double getZoomLevel() { return heightAbvEllipsoid; }
    public float getBearing() { return bearing; }
    public void setBearing(float bearing) { this.bearing = bearing; }

    /** Latitude and longitude without the height. */
    public GeoPoint getPoint() {
        return new GeoPoint(latitude, longitude);
    }

    /** Metres east (x), north (y) and up (z) of this position from the reference position. */
    public Coordinate toProjectPoint(GeoPosition reference) {
        double[] offset = offsetFrom(reference);
        return Coordinate.of((float) offset[0], (float) offset[1], (float) (heightAbvEllipsoid - reference.heightAbvEllipsoid));
    }

    /** This position in a field's local metres: from the field's origin, turned by its angle in degrees. */
    public FieldPoint toFieldPoint(GeoPosition origin, float angle) {
        return FieldPoint.relativeTo(toProjectPoint(origin), Coordinate.of(0f, 0f, 0f), angle);
    }

    /** This position as a point of a metre map around the given centre: in the map's pixels (y down), as targets are drawn. */
    public ScreenPoint snapTo(GeoPosition center) {
        return toProjectPoint(center).toScreenPoint(FieldGeoUtils.DP_16_SECOND_ALIAS);
    }

    /** Metres east (index 0) and north (index 1) of this position from {@code from}, along the great circle. */
    private double[] offsetFrom(GeoPosition from) {
        GeoPoint start = from.getPoint();
        GeoPoint end = getPoint();
        double distance = GeoMath3.distance(start, end);
        if (distance == 0.0) {
            return new double[] {0.0, 0.0};
        }
        double bearing = Math.toRadians(GeoMath3.computeBearing(start, end));
        return new double[] {distance * Math.sin(bearing), distance * Math.cos(bearing)};
    }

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

    public static GeoPosition fromTrackPoint(TrackPoint point) {
        return from(point);
    }

    public double getHeight() { return heightAbvEllipsoid; }

    /** The given position in metres east, north and up of this reference position. */
    public Coordinate projectTo(GeoPosition point) {
        return point.toProjectPoint(this);
    }

    /** This position in metres east, north and up of the given reference position. */
    public Coordinate toFieldCoordinate(GeoPosition reference) {
        return toProjectPoint(reference);
    }
}
