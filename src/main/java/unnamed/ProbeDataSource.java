/*
 * Abstract base for a probe data feed holding the device, reader thread, polling timer, listener
 * and callback, with connect, update, poll and disconnect left to subclasses. The device
 * constructor reads the tracking setting into running and creates a timer; restartTimer replaces
 * the timer only while running.
 */
package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

public abstract class ProbeDataSource {

    public boolean running;
    public Device probe;
    public DataReaderThread connection;
    public PollingThread timer;
    public DataReaderThread.Listener listener;
    public ConnectionListener callback;

    public void setListener(DataReaderThread.Listener listener) {
        this.listener = listener;
    }

    public void setCallback(ConnectionListener callback) {
        this.callback = callback;
    }

    public Device getProbe() {
        return probe;
    }

    public DataReaderThread getConnection() {
        return connection;
    }

    public abstract void onConnect();

    public abstract void onUpdate();

    public void restartTimer() {
        if (running) {
            if (timer != null) {
                // The old timer is cancelled before a new one starts, so only one PollingThread is
                // active.
                timer.cancel();
            }

            timer = new PollingThread(this);
            timer.start();
        }
    }

    public abstract void onActiveChanged(boolean active);

    public abstract void onDisconnect();

    public abstract void onPoll();

    /**
     * @param probe the probe to use
     */
    public ProbeDataSource(Device probe) {
        this.running = PrinotroApp.getInstance().getSettings().isTrackingEnabled();
        this.probe = probe;
        this.timer = new PollingThread(this);
    }

    /**
     * Leaves running false and timer null, so restartTimer does nothing and setProbe skips the
     * reset.
     */
    public ProbeDataSource() {
        // nothing to do
    }

    public void setProbe(Device probe) {
        this.probe = probe;
        if (this.timer != null) {
            // Resets polling for the new device.
            this.timer.reset();
        }
    }
}
