package unnamed;

/**
 * Settings here are read by the SineTonePlayer thread, so writes go through LOCK. LOCK is static
 * and shared by every instance.
 */
public class ToneGenerator {
    public double frequency = 1000.0;  // Default frequency
    public boolean enabled = true;     // Default state is enabled
    public float volume = 80;          // Default volume

    public SineTonePlayer thread;
    public static final Object LOCK = new Object();

    // Get the current frequency
    public double getFrequency() {
        synchronized (LOCK) {
            return frequency;
        }
    }

    // Get the current state (enabled or disabled)
    public boolean isEnabled() {
        synchronized (LOCK) {
            return enabled;
        }
    }

    // Set the state (enable or disable)
    public void setEnabled(boolean enabled) {
        synchronized (LOCK) {
            this.enabled = enabled;
        }
    }

    // Set the frequency
    public void setFrequency(double frequency) {
        synchronized (LOCK) {
            this.frequency = frequency;
        }
    }

    // Set the volume
    public void setVolume(float volume) {
        synchronized (LOCK) {
            this.volume = volume;
        }
    }

    /**
     * Starts a new 44100 Hz player only when none is alive, so repeated calls never run two
     * players.
     */
    public void start2() {
        if(!isRunning()) {
            thread = new SineTonePlayer(this, 44100);
            thread.start();
        }
    }

    public void stop() {
        if(isRunning()) {
            thread.stopPlaying();
        }
    }

    public float getVolume() {
        synchronized (LOCK) {
            return volume;
        }
    }

    public boolean isRunning() {
        // The field is read once so the null check and isAlive() test the same player, even if
        // thread is reassigned meanwhile.
        SineTonePlayer player = thread;
        return player != null && player.isAlive();
    }
}
