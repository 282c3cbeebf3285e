package unnamed;

/** The path of the user since the last reset: its length and the time it took give the average speed. */
public class DistanceAccumulator {
    private GeoPosition last;
    private double distance;
    private long firstTime = -1;
    private long lastTime = -1;

    public void add(GeoPosition position) {
        if (position == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (last != null) {
            distance += NavigationMath.distance(last, position);
        } else {
            firstTime = now;
        }
        last = position;
        lastTime = now;
    }

    /** Meters per second; 0 until two positions a moment apart were added. */
    public float getAverageSpeed() {
        double seconds = (lastTime - firstTime) / 1000.0;
        return seconds > 0 ? (float) (distance / seconds) : 0;
    }

    public void reset() {
        last = null;
        distance = 0;
        firstTime = -1;
        lastTime = -1;
    }
}
