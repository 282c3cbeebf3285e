package unnamed;

/**
 * One reading of the compass: heading, pitch and roll in degrees, with the sentence it was
 * parsed from.
 */
public class Marker extends DataPoint {
    public float heading;
    public float pitch;
    public float roll;

    public float getHeading() {
        return heading;
    }

    /** The reading's value: its heading. */
    public float getValue() {
        return heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }
}
