package unnamed;

/**
 * Counts the sensor samples of one measurement. Samples count as pending until the next track point
 * flushes them into the recorded samples; a measurement has recordings once a flush took samples.
 */
public class SensorRecorder {
    private int pendingSamples;
    private int recordedSamples;

    public void onSampleAdded(boolean counted) {
        if (counted) {
            pendingSamples++;
        }
    }

    public void flush() {
        recordedSamples += pendingSamples;
        pendingSamples = 0;
    }

    public boolean hasRecordings() {
        return recordedSamples > 0;
    }
}
