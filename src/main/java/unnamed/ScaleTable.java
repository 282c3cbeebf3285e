package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The value ranges of a field's readings per sensor type, for the raw and for the compensated
 * data. The evaluation picks the colour scale closest to them.
 */
public final class ScaleTable {
    private final List<ScaleEntry> entries;

    public ScaleTable(List<ScaleEntry> entries) {
        this.entries = Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public List<ScaleEntry> getEntries() {
        return entries;
    }

    /** The range of one sensor type's readings, raw and compensated. */
    public static final class ScaleEntry {
        private final SensorType sensorType;
        private final double rawValue;
        private final double compensatedValue;

        public ScaleEntry(SensorType sensorType, double rawValue, double compensatedValue) {
            this.sensorType = sensorType;
            this.rawValue = rawValue;
            this.compensatedValue = compensatedValue;
        }

        public SensorType getSensorType() {
            return sensorType;
        }

        public double getRawValue() {
            return rawValue;
        }

        public double getCompensatedValue() {
            return compensatedValue;
        }
    }
}
