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

    // needed by MeasurementController, MeasurementFragment, RawDataProcessor
    /**
     * The chain of a SEPOS recording: its first link, the starting signal (taken when it ends, on
     * its inactive edge), then the later links in their order; with activeOnly only the later links
     * of an active SEPOS detector count.
     */
    public static java.util.List<LinkNode> buildChain(java.util.List<LinkNode> links, boolean activeOnly) {
        java.util.List<LinkNode> result = new java.util.ArrayList<>();
        for (LinkNode link : links) {
            if (link != null && (result.isEmpty() || !activeOnly || link.isActive())) {
                result.add(link);
            }
        }
        return result;
    }
}
