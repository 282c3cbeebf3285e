package unnamed;

import android.graphics.PointF;

/**
 * A probe as the field overlay draws it: a point at the probe's place on the carrier system,
 * as wide as its coil, coloured by the probe's latest value.
 */
public class Probe {
    private static final ColorScale COLORS = new ColorScale(10, true);

    public final Probe2 probe;
    public final float strokeWidth;
    public ScreenPoint screenPoint;
    public float value;
    public ColorScale colors = COLORS;

    public Probe(Probe2 probe, float strokeWidth) {
        this.probe = probe;
        this.strokeWidth = strokeWidth;
    }

    public Long getId() {
        return probe.getId();
    }

    public Probe2 getProbe() {
        return probe;
    }

    /** The probe's offset on the carrier system in metres (positions are stored in centimetres). */
    public PointF getPosition() {
        Integer x = probe.getXPosition();
        Integer y = probe.getYPosition();
        return new PointF(x != null ? x / 100f : 0f, y != null ? y / 100f : 0f);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public ScreenPoint getScreenPoint() {
        return screenPoint;
    }

    public void setScreenPoint(ScreenPoint screenPoint) {
        this.screenPoint = screenPoint;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getColor() {
        return colors.colorFor(value);
    }

    /** Colours the probe on the scale of the shown sensor: magnetometer scale, otherwise the gradient scale, up to scale. */
    public void update(SensorType sensorType, int scale) {
        colors = new ColorScale(scale, sensorType == SensorType.MAGNETOMETER);
    }
}
