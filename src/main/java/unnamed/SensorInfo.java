/*
 * Pairs a sensor position with an offset. Constructors given no offset take it from the position's
 * distance.
 */
package unnamed;

public class SensorInfo {
	public SeposDistance sensorPosition;
	public float offset;

	public SensorInfo(SeposDistance sensorPosition, float offset) {
		this.sensorPosition = sensorPosition;
		this.offset = offset;
	}

	public SensorInfo() {
		// Defaults to NO_SEPOS.
		sensorPosition = SeposDistance.NO_SEPOS;
		offset = sensorPosition.getDistance();
	}

	public SensorInfo(SeposDistance distance) {
		sensorPosition = distance;
		offset = sensorPosition.getDistance();
	}

	public float getOffset() {
		return offset;
	}

	public SeposDistance getSensorPosition() {
		return sensorPosition;
	}
}
