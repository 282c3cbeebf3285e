package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the update on the main thread every interval (ms) while started, so the user position moves
 * between GNSS fixes; each fix (tick) restarts the interval.
 */
public class UpdateTicker {
    private final long intervalMillis;
    private final Runnable update;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (running) {
                update.run();
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public UpdateTicker(long intervalMillis, Runnable update) {
        this.intervalMillis = Math.max(1, intervalMillis);
        this.update = update;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(loop, intervalMillis);
        }
    }

    public void tick() {
        if (running) {
            handler.removeCallbacks(loop);
            handler.postDelayed(loop, intervalMillis);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(loop);
    }
}
