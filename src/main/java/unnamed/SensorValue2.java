package unnamed;

/**
 * Value of one point of a recorded sensor track, at its position along the track.
 */
public class SensorValue2 {
    public final float position;

    public SensorValue2(float position) {
        this.position = position;
    }

    public float getPosition() {
        return position;
    }
}
