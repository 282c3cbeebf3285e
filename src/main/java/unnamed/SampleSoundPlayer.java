package unnamed;

import android.media.AudioManager;

/**
 * The short beep a surface page gives for each position sample while it records.
 */
public class SampleSoundPlayer {
    public final Tone tone = new Tone();

    public Tone getTone() {
        return tone;
    }

    public static class Tone {
        public static final int DURATION_MS = 60;
        public android.media.ToneGenerator generator;

        public void play() {
            if (generator == null) {
                generator = new android.media.ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            }
            generator.startTone(android.media.ToneGenerator.TONE_PROP_BEEP, DURATION_MS);
        }
    }
}
