/*
 * Sensor sample that adds two timestamps and a speed; the timestamps are fixed at construction and
 * only the speed can change afterwards.
 */
package unnamed;

import java.util.Date;

public class TrackSummary extends SensorSample {

	public final long startTime2;
	public final long endTime;
	public float speed;
	
	public TrackSummary(long uuidMostSignificantBits, long uuidLeastSignificantBits, SensorType type, FieldPoint gpspoint, double x, double y, double z, double weight, Date time, String extra, long startTime2, long endTime, float speed) {
		// The superclass constructor takes the point as its last argument, after extra, unlike
		// this constructor's order.
		super(uuidMostSignificantBits, uuidLeastSignificantBits, type, x, y, z, weight, time, extra, gpspoint);
		this.startTime2 = startTime2;
		this.endTime = endTime;
		this.speed = speed;
	}

	public long getStartTime2() {
		return startTime2;
	}

	public float getSpeed() {
		return speed;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

}
