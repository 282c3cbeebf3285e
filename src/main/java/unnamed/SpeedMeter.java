/*
 * Learns an average speed from timed measurements and uses it to estimate distance covered. start
 * records a start time and a distance taken from the record's line length. stop divides that
 * distance by the elapsed seconds and feeds the result into a moving average. The average is saved
 * in shared preferences under LAST_RUNNING_SPEED and seeds the filter on the next construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class SpeedMeter {
	public SharedPreferences preferences;
	public MovingAverage speedFilter;
	public boolean running = false;
	public long startTime = -1;
	public float startDistance = -1;

	public float lastSpeed = 0.0f;

	public SpeedMeter(Context context, int maxElements) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to 1.0 when no speed has been stored yet.
		this.lastSpeed = preferences.getFloat("LAST_RUNNING_SPEED", 1.0f);
		this.speedFilter = new MovingAverage(maxElements, lastSpeed);
	}

	public float estimateDistance(long currentTimestamp) {
		if (!running || startTime < 0 || currentTimestamp < 0) {
			return 0;
		}
		// Example: 5000 ms elapsed at an average of 1.2 gives 6.0.
		return ((currentTimestamp - startTime) / 1000f) * speedFilter.getAverage();
	}

	public void persistSpeed() {
		// Called when start runs while a measurement is still open; the filter's last entry is
		// removed before the average is saved.
		speedFilter.removeLast();
		preferences.edit().putFloat("LAST_RUNNING_SPEED", speedFilter.getAverage()).apply();
	}

	public void start(ProbeResult startRecord) {
		if (running) {
			persistSpeed();
		}

		this.running = true;
		this.startTime = System.currentTimeMillis();

		this.startDistance = (float) FieldGeoUtils.getLineLength(startRecord);
	}

	public void stop(boolean noLongerRunning) {
		if (running) {
			running = false;
			long endTime = System.currentTimeMillis();
			// Passing true ends the measurement without touching the average.
			if (!noLongerRunning) {
				float distance = startDistance;
				if (distance > 0) {
					if (startTime < 0 || distance <= 0 || startTime <= 0 || endTime <= 0) {
						return;
					}

					// Example: 30 over 20000 ms gives 1.5 per second.
					float speed = distance / ((endTime - startTime) / 1000f);
					Logger2.logInfo("Calculated meter per second: %.2f", speed);

					speedFilter.add(speed);

					preferences.edit().putFloat("LAST_RUNNING_SPEED", speedFilter.getAverage()).apply();
				}
			}
		} else {
			Logger2.logWarning("Measurement already stopped! Ignoring");
		}
	}

	public float getSpeed() {
		return speedFilter.getAverage();
	}
}
