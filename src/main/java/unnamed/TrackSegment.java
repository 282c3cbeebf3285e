package unnamed;

/**
 * One segment of a sensor track: its index, its length in meters, its values and the length in
 * pixels the borehole view gives it.
 */
public class TrackSegment {
    public final int index;
    public float meters;
    public float pixels;
    public float[] values;

    public TrackSegment(int index) {
        this.index = index;
    }

    public float getMeters() {
        return meters;
    }

    public void setLength(float meters) {
        this.meters = meters;
    }

    public void setPixels(float pixels) {
        this.pixels = pixels;
    }

    public void setValues(float[] values) {
        this.values = values;
    }
}
