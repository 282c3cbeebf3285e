package unnamed;

/**
 * Vector geometry in field space (x east, y north, z up, metres).
 */
public final class Geometry {

    private Geometry() {
    }

    /** The unit vector pointing from one field point to another; zero when the points coincide. */
    public static Vector3 directionBetween(FieldPoint from, FieldPoint to) {
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        double dz = to.getZ() - from.getZ();
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length == 0.0) {
            return new Vector3(0.0, 0.0, 0.0);
        }
        return new Vector3(dx / length, dy / length, dz / length);
    }
}
