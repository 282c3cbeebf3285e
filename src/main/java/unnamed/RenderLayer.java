package unnamed;

/** The bitmap layer a track is rendered into: raw measurement values, compensated values, or the fill. */
public enum RenderLayer {
    MEASUREMENT,
    COMPENSATED,
    FILL
}
