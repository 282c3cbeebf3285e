package unnamed;

/** Sums the distances between consecutive accepted GNSS positions since the last reset. */
public class OffsetTracker {
    private double distance;

    public void add(GeoPosition from, GeoPosition to) {
        if (from != null && to != null) {
            distance += NavigationMath.distance(from, to);
        }
    }

    public double getDistance() {
        return distance;
    }

    public void reset() {
        distance = 0;
    }
}
