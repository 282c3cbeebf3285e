package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Tells the user, with a long tone, that the end of the borehole was detected and the SEPOS
 * measurement has stopped.
 */
public final class BoreholeEndNotifier {
    private static final int DURATION_MS = 600;
    private static final BoreholeEndNotifier INSTANCE = new BoreholeEndNotifier();
    private ToneGenerator generator;

    private BoreholeEndNotifier() {
    }

    public static BoreholeEndNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyEnd() {
        if (generator == null) {
            generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        }
        generator.startTone(ToneGenerator.TONE_PROP_ACK, DURATION_MS);
    }
}
