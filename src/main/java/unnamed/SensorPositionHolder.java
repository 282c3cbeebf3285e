package unnamed;

import java.io.Serializable;

/**
 * The SEPOS setting of a carrier system: which SEPOS distance sensor it uses and the distance
 * configured for it (the vehicle's "sepos" and "configuredDistance" columns).
 */
public class SensorPositionHolder implements Serializable {
    public SeposDistance sensorPosition;
    public float offset;

    /** A carrier system without SEPOS. */
    public SensorPositionHolder() {
        this(SeposDistance.NO_SEPOS, 0f);
    }

    /** A static SEPOS distance configures its own distance; without one (no SEPOS, external) it is 0. */
    public SensorPositionHolder(SeposDistance sensorPosition) {
        this(sensorPosition, Math.max(0f, sensorPosition.distance));
    }

    public SensorPositionHolder(SeposDistance sensorPosition, float offset) {
        this.sensorPosition = sensorPosition;
        this.offset = offset;
    }

    public SeposDistance getSensorPosition() {
        return sensorPosition;
    }

    public void setSensorPosition(SeposDistance sensorPosition) {
        this.sensorPosition = sensorPosition;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    // Callers name the SEPOS sensor as the distance type or detector, and the configured distance
    // as the distance, interval or spacing between the SEPOS readings.
    public SeposDistance getDistanceType() { return sensorPosition; }
    public SeposDistance getSeposDistance() { return sensorPosition; }
    public SeposDistance getDetector() { return sensorPosition; }
    public SeposDistance getId() { return sensorPosition; }
    public float getDistance() { return offset; }
    public float getDistanceValue() { return offset; }
    public float getInterval() { return offset; }
    public float getSpacing() { return offset; }
}
