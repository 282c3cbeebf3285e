/*
 * Holds a size, scale, density, ratio, start and end times and a SensorType, all set once in the
 * constructor and never changed. startTime and endTime are read through their public fields
 * because they have no getters.
 */
package unnamed;

public class MetricsSnapshot {

	public final ScreenPoint size;

	public final double scale;

	public final float density;

	public final double ratio;

	public final long startTime;

	public final long endTime;

	public final SensorType color;

	public MetricsSnapshot(ScreenPoint size, double scale, float density, double ratio, long startTime, long endTime, SensorType color) {
		this.size = size;
		this.scale = scale;
		this.density = density;
		this.ratio = ratio;
		this.startTime = startTime;
		this.endTime = endTime;
		this.color = color;
	}

	public double getRatio() {
		return ratio;
	}

	public ScreenPoint getSize() {
		return size;
	}

	public SensorType getColor() {
		return color;
	}

	public double getScale() {
		return scale;
	}

	public float getDensity() {
		return density;
	}
}
