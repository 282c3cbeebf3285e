package unnamed;

/**
 * Base of the navigators that lead the user to a target. It takes the live data points: a GNSS fix
 * becomes a position whose bearing is the direction travelled since the previous fix, a compass
 * reading fixes the heading.
 */
public abstract class NavigatorBase {
    private final HeadingTracker headingTracker = new HeadingTracker();
    private GeoPosition lastFix;
    private Float fixedHeading;

    /**
     * The position of a GNSS fix, with its bearing of travel once a previous fix exists; a compass
     * reading only updates the fixed heading. Anything else gives null.
     */
    public GeoPosition updateLocation(DataPoint dataPoint) {
        if (dataPoint instanceof TrackPoint && ((TrackPoint) dataPoint).hasCoordinates()) {
            GeoPosition position = ((TrackPoint) dataPoint).createRegion();
            if (lastFix != null) {
                position.setBearing((float) GeoMath3.computeBearing(lastFix.getPoint(), position.getPoint()));
            }
            lastFix = position;
            return position;
        }
        if (dataPoint instanceof Marker) {
            fixedHeading = ((Marker) dataPoint).getHeading();
        }
        return null;
    }

    /** Whether a compass gives the heading, so it need not be derived from the fixes. */
    public boolean hasFixedHeading() {
        return fixedHeading != null;
    }

    /** The compass heading in degrees; only valid when {@link #hasFixedHeading()}. */
    public float getFixedHeading() {
        return fixedHeading;
    }

    public HeadingTracker getHeadingTracker() {
        return headingTracker;
    }

    /** Follows the bearing of travel and decides when the shown heading is turned to it. */
    public static final class HeadingTracker {
        private Double shownHeading;
        private float lastBearing;

        /**
         * Remembers the bearing and returns how far it turned from the heading shown last, in degrees
         * (at most 180); 360 while no heading was shown.
         */
        public double bearingChange(float bearing) {
            lastBearing = bearing;
            if (shownHeading == null) {
                return 360.0;
            }
            double change = Math.abs(bearing - shownHeading) % 360.0;
            return change > 180.0 ? 360.0 - change : change;
        }

        /** Shows the bearing remembered last as the heading and returns it. */
        public Double getHeading() {
            shownHeading = (double) lastBearing;
            return shownHeading;
        }
    }
}
