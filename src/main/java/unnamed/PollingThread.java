package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watchdog of one data source. Started when the connection is up, reset by every received line.
 * Nothing received within {@link #CONNECT_TIMEOUT_MS} reports a failed connection
 * ({@link ProbeDataSource#onPoll()}); a pause of more than {@link #DATA_TIMEOUT_MS} after data has
 * arrived reports lost packages ({@link ProbeDataSource#onConnect()}).
 */
public class PollingThread {
    public static final long CONNECT_TIMEOUT_MS = 10000;
    public static final long DATA_TIMEOUT_MS = 3000;
    public static final long PERIOD_MS = 1000;

    public final ProbeDataSource source;
    public Timer timer;
    public volatile long startTime;
    public volatile long lastDataTime;
    public volatile boolean lossReported;

    public PollingThread(ProbeDataSource source) {
        this.source = source;
    }

    public synchronized void start() {
        stop();
        startTime = System.currentTimeMillis();
        lastDataTime = 0;
        lossReported = false;
        timer = new Timer("PollingThread", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                check();
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public void check() {
        long now = System.currentTimeMillis();
        if (lastDataTime == 0) {
            if (now - startTime > CONNECT_TIMEOUT_MS) {
                stop();
                source.onPoll();
            }
        } else if (now - lastDataTime > DATA_TIMEOUT_MS) {
            if (!lossReported) {
                lossReported = true;
                source.onConnect();
            }
        }
    }

    /**
     * Data arrived.
     */
    public void reset() {
        lastDataTime = System.currentTimeMillis();
        lossReported = false;
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void cancel() {
        stop();
    }
}
