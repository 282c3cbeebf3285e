package unnamed;

/**
 * Gives the colour scale that values of a sensor type are drawn with.
 */
public interface ColorTableProvider {
    ColorScale getColorScale(SensorType sensorType);
}
