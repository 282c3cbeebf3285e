package unnamed;

/**
 * The offsets of a borehole probe's sensor, in metres, from the probe it sits in: the top offset
 * (from where the depth is counted down to the sensor), the bottom offset (from the sensor to the
 * probe's tip) and an extra offset the probe adds below that. They come from the offsets of the
 * probe on its carrier system, which are kept in centimetres (y along, z height, x across).
 */
public class BoreholeOffsets {
    private final float topOffset;
    private final float bottomOffset;
    private final Float extraOffset;

    public BoreholeOffsets(float topOffset, float bottomOffset, Float extraOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
        this.extraOffset = extraOffset;
    }

    /** The offsets of the container's primary track's probe (else its first track's); all 0 without one. */
    public static BoreholeOffsets from(BoreholeContainer container) {
        SensorTrack track = container.getSensorTrack();
        if (track == null && container.getSensorTracks() != null && !container.getSensorTracks().isEmpty()) {
            track = container.getSensorTracks().get(0);
        }
        Probe2 probe = track != null ? track.getProbe() : null;
        if (probe == null) {
            return new BoreholeOffsets(0f, 0f, 0f);
        }
        return new BoreholeOffsets(metres(probe.getOffsetY()), metres(probe.getZOffset()), metres(probe.getOffsetX()));
    }

    public static BoreholeOffsets fromContainer(BoreholeContainer container) {
        return from(container);
    }

    private static float metres(Integer centimetres) {
        return centimetres != null ? Math.abs(centimetres) / 100f : 0f;
    }

    public float getTopOffset() {
        return topOffset;
    }

    /** The offset above the sensor, counted into the borehole depth: the top offset. */
    public float getBaseOffset() {
        return topOffset;
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    public Float getExtraOffset() {
        return extraOffset;
    }
}
