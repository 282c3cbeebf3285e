package unnamed;

/**
 * Geo positions and local metre coordinates: offsets between geo positions (metres east and north),
 * the geo reference a field or project is drawn around, and transforms from geo positions into a
 * field's local, rotated coordinates.
 */
public final class GeoMath {

    private GeoMath() {
    }

    /**
     * Metres east (index 0) and north (index 1) from {@code from} to {@code to}, on the sphere
     * along the great circle between them.
     */
    public static double[] offsetBetween(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        GeoPoint from = new GeoPoint(fromLatitude, fromLongitude);
        GeoPoint to = new GeoPoint(toLatitude, toLongitude);
        double distance = GeoMath3.distance(from, to);
        if (distance == 0.0) {
            return new double[] {0.0, 0.0};
        }
        double bearing = Math.toRadians(GeoMath3.computeBearing(from, to));
        return new double[] {distance * Math.sin(bearing), distance * Math.cos(bearing)};
    }

    public static double[] toLocalOffset(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude) {
        return offsetBetween(fromLatitude, fromLongitude, toLatitude, toLongitude);
    }

    /** Metres east and north of {@code to} as seen from {@code from}. */
    public static double[] getOffset(GeoPosition from, GeoPosition to) {
        return offsetBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    public static double[] computeOffset(GeoPosition from, GeoPosition to) {
        return getOffset(from, to);
    }

    public static double[] computeOffsets(GeoPosition from, GeoPosition to) {
        return getOffset(from, to);
    }

    public static double[] getNorthDirectedMeterOffset(GeoPosition reference, GeoPosition position) {
        return getOffset(reference, position);
    }

    /** Metres east and north of {@code position} from the project's reference point. */
    public static double[] toProjectCoordinates(GeoPosition projectReference, GeoPosition position) {
        return getOffset(projectReference, position);
    }

    /** Metres east and north of {@code position} from {@code origin}. */
    public static double[] toLocal(GeoPosition origin, GeoPosition position) {
        return getOffset(origin, position);
    }

    /** Metres east and north of {@code position} from {@code origin} (note the order). */
    public static double[] toMetric(GeoPosition position, GeoPosition origin) {
        return getOffset(origin, position);
    }

    /** The geo point {@code projectPoint}'s x metres east and y metres north of the reference. */
    public static GeoPoint fromProjectPoint(GeoPosition reference, Coordinate projectPoint) {
        GeoPoint east = GeoMath3.computeOffset(new GeoPoint(reference.getLatitude(), reference.getLongitude()), projectPoint.getX(), 90.0);
        return GeoMath3.computeOffset(east, projectPoint.getY(), 0.0);
    }

    /** The position reached after {@code distance} metres heading {@code bearing} degrees, at the same height. */
    public static GeoPosition destination(double latitude, double longitude, double altitude, double distance, double bearing) {
        GeoPoint point = GeoMath3.computeOffset(new GeoPoint(latitude, longitude), distance, bearing);
        return new GeoPosition(point.latitude, point.longitude, altitude);
    }

    /** The bearing from one geo point to the next in degrees clockwise from north. */
    public static double bearing(GeoPoint from, GeoPoint to) {
        return GeoMath3.computeBearing(from, to);
    }

    /** The turn from {@code from} to {@code to} in degrees, the short way round: in [-180, 180). */
    public static float angleDifference(double from, double to) {
        return (float) GeoMath2.wrapIntoRange(to - from, -180, 180);
    }

    /**
     * The angle for a compass needle that points from {@code position} to {@code target} (both in
     * metres, y to the north) while the device looks towards {@code heading} degrees: in [0, 360).
     */
    public static float compassAngle(Coordinate position, Coordinate target, double heading) {
        double bearing = Math.toDegrees(Math.atan2(target.getX() - position.getX(), target.getY() - position.getY()));
        return (float) GeoMath2.mod(bearing - heading, 360.0);
    }

    public static Boolean isBetween(double value, double lowerBound, double upperBound) {
        return value >= lowerBound && value <= upperBound;
    }

    /**
     * The geo position a field and its project are drawn around: the project's location, else the
     * field's geodetic reference point, else the field's own geo position. Null when none is known.
     */
    public static GeoPosition getProjectionCenter(ArchiveEntry project, FieldEntity field) {
        if (project != null && project.getState() != null) {
            return project.getState();
        }
        if (field == null) {
            return null;
        }
        return field.getGeoReference() != null ? field.getGeoReference() : field.getGeoPosition();
    }

    public static GeoPosition getReferencePosition(ArchiveEntry project, FieldEntity field) {
        return getProjectionCenter(project, field);
    }

    public static GeoPosition computeRefPoint(ArchiveEntry project, FieldEntity field) {
        return getProjectionCenter(project, field);
    }

    /** The reference point map tiles are fetched around. */
    public static GeoPosition computeBounds(ArchiveEntry project, FieldEntity field) {
        return getProjectionCenter(project, field);
    }

    /**
     * The geo position of the field's zero point: its own geo position, else its position in the
     * project (metres from the project's location), else its geodetic reference point.
     */
    public static GeoPosition getOrigin(ArchiveEntry project, FieldEntity field) {
        if (field.getGeoPosition() != null) {
            return field.getGeoPosition();
        }
        if (project != null && project.getState() != null && field.getMeterPosition() != null) {
            GeoPoint point = fromProjectPoint(project.getState(), field.getMeterPosition());
            return new GeoPosition(point.latitude, point.longitude, project.getState().getHeightAbvEllipsoid());
        }
        return field.getGeoReference();
    }

    public static FieldTransform forField(CoordinateSystem coordinateSystem, FieldEntity field) {
        return new FieldTransform(getOrigin(null, field), field.getRotation() != null ? field.getRotation() : 0f);
    }

    public static FieldTransform createFieldTransform(ArchiveEntry project, FieldEntity field) {
        return new FieldTransform(getOrigin(project, field), field.getRotation() != null ? field.getRotation() : 0f);
    }

    public static FieldTransform forProject(ArchiveEntry project, FieldEntity field) {
        return createFieldTransform(project, field);
    }

    /** Turns geo positions into a field's local metres: from its zero point, turned by its rotation. */
    public static final class FieldTransform {
        public final GeoPosition origin;
        public final float rotation;

        public FieldTransform(GeoPosition origin, float rotation) {
            this.origin = origin;
            this.rotation = rotation;
        }

        /** The local coordinates of a geo position; (0, 0) when the field has no zero point. */
        public Coordinate toLocal(GeoPosition position) {
            if (origin == null || position == null) {
                return Coordinate.of(0f, 0f);
            }
            double[] offset = getOffset(origin, position);
            double angle = Math.toRadians(rotation);
            double x = offset[0] * Math.cos(angle) - offset[1] * Math.sin(angle);
            double y = offset[0] * Math.sin(angle) + offset[1] * Math.cos(angle);
            return Coordinate.of((float) x, (float) y);
        }
    }
}
