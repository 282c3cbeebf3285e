package unnamed;

/**
 * Smooths the GNSS positions of the user with a Kalman filter of constant velocity, one filter of
 * position and velocity per axis (latitude, longitude, in degrees and degrees per second). Gives
 * the filtered position, the bearing of the filtered velocity and its speed. The noise given to the
 * constructor is the process noise, the acceleration in m/s² the user's motion may have.
 */
public class DistanceTracker {
    private static final double EARTH_RADIUS_METERS = 6371000.0;
    private static final double METERS_PER_DEGREE = EARTH_RADIUS_METERS * Math.PI / 180;
    /** Variance of a GNSS fix, (3 m)², in degrees². */
    private static final double MEASUREMENT_VARIANCE = 9.0 / (METERS_PER_DEGREE * METERS_PER_DEGREE);
    /** Velocity variance of a fresh filter, (10 m/s)², in (degrees/s)². */
    private static final double INITIAL_VELOCITY_VARIANCE = 100.0 / (METERS_PER_DEGREE * METERS_PER_DEGREE);

    private final double processVariance;
    private final Axis latitude = new Axis();
    private final Axis longitude = new Axis();
    private boolean initialized;

    public DistanceTracker(double noise) {
        this.processVariance = noise * noise / (METERS_PER_DEGREE * METERS_PER_DEGREE);
    }

    /** Adds a fix; seconds is the time since the last fix. The first fix starts the filter at rest. */
    public void updateDistance(double latitude, double longitude, float seconds) {
        if (!initialized) {
            this.latitude.reset(latitude);
            this.longitude.reset(longitude);
            initialized = true;
            return;
        }
        this.latitude.update(latitude, seconds, processVariance);
        this.longitude.update(longitude, seconds, processVariance);
    }

    /** The filtered position, latitude and longitude in degrees. */
    public double[] getFilteredLocation() {
        return new double[]{latitude.position, longitude.position};
    }

    /** Bearing of the filtered motion in degrees, clockwise from north, 0 to 360. */
    public double getBearing() {
        double north = latitude.velocity;
        double east = longitude.velocity * Math.cos(Math.toRadians(latitude.position));
        double bearing = Math.toDegrees(Math.atan2(east, north));
        return bearing < 0 ? bearing + 360 : bearing;
    }

    /** Speed of the filtered motion in m/s at the given altitude in metres. */
    public double getSpeed(double altitude) {
        double metersPerDegree = (EARTH_RADIUS_METERS + altitude) * Math.PI / 180;
        double north = latitude.velocity * metersPerDegree;
        double east = longitude.velocity * metersPerDegree * Math.cos(Math.toRadians(latitude.position));
        return Math.sqrt(north * north + east * east);
    }

    /** Position and velocity of one axis with their covariance [[pp, pv], [pv, vv]]. */
    private static final class Axis {
        double position;
        double velocity;
        double pp;
        double pv;
        double vv;

        void reset(double z) {
            position = z;
            velocity = 0;
            pp = MEASUREMENT_VARIANCE;
            pv = 0;
            vv = INITIAL_VELOCITY_VARIANCE;
        }

        void update(double z, double dt, double q) {
            if (dt > 0) {
                // predict with constant velocity; the acceleration noise q enters over dt
                position += velocity * dt;
                double dt2 = dt * dt;
                pp += 2 * dt * pv + dt2 * vv + q * dt2 * dt2 / 4;
                pv += dt * vv + q * dt2 * dt / 2;
                vv += q * dt2;
            }
            double s = pp + MEASUREMENT_VARIANCE;
            double kp = pp / s;
            double kv = pv / s;
            double innovation = z - position;
            position += kp * innovation;
            velocity += kv * innovation;
            double newPv = (1 - kp) * pv;
            vv -= kv * pv;
            pp = (1 - kp) * pp;
            pv = newPv;
        }
    }
}
