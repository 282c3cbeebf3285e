package unnamed;

/**
 * A distinct pixel position of a field with the track and sensor track it was measured on.
 */
public class PixelTrackRecord {
    private final ScreenPoint pixel;

    private final long trackId;

    private final long sensorTrackId;

    public PixelTrackRecord(ScreenPoint pixel, long trackId, long sensorTrackId) {
        this.pixel = pixel;
        this.trackId = trackId;
        this.sensorTrackId = sensorTrackId;
    }

    public ScreenPoint getPixel() {
        return pixel;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getSensorTrackId() {
        return sensorTrackId;
    }
}
