/*
 * Background thread that streams a 16-bit mono sine wave through an AudioTrack until stopPlaying
 * clears the volatile flag. Each loop reads the target frequency from the ToneGenerator, glides
 * currentVolume, which holds the frequency being played, toward it over the first half of the
 * buffer, then writes the buffer. When the source is disabled, samples past the midpoint are
 * zeroed. Volume is read from the source only once, at start.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class SineTonePlayer extends Thread {
    public final int sampleRate;
    public final int amplitude = 10000;   // (-32768 to 32767)
    /**
     * atan(1) is pi/4, so this is 2*pi.
     */
    public final double twoPi = 8.0 * Math.atan(1.0);
    public volatile boolean playing = false;
    /**
     * Negative means nothing has played yet, so the first buffer starts at the target frequency
     * with no glide.
     */
    public double currentVolume = -1;
    public final ToneGenerator source;

    public SineTonePlayer(ToneGenerator source, int sampleRate) {
        this.source = source;
        this.sampleRate = sampleRate;
    }

    public void run() {
        playing = true;
        setPriority(Thread.NORM_PRIORITY + 1);
        // Takes the larger of the platform minimum and 250 ms of samples; at 44100 Hz that is 44 *
        // 250 = 11000.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), computeBufferSize(250, sampleRate));
        AudioTrack audioTrack =
                new AudioTrack(AudioManager.STREAM_MUSIC,
                        sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                        AudioTrack.MODE_STREAM);
        audioTrack.setStereoVolume(source.getVolume(),source.getVolume());
        short[] samples = new short[bufferSize];

        double angle = 0;
        audioTrack.play();
        int half = bufferSize / 2;
        while (playing) {
            double freq = source.getFrequency();
            if (currentVolume < 0) currentVolume = freq;
            // Glide towards the new frequency over the first half of the buffer
            double delta = (freq - currentVolume) / half;
            for (int j = 0; j < bufferSize; j++) {
                if (j < half) currentVolume += delta;
                else currentVolume = freq;
                samples[j] = (short) (amplitude * Math.sin(angle));
                // Advances the phase by one sample's worth at the current frequency, so the wave
                // stays continuous across buffers.
                angle += twoPi * currentVolume / sampleRate;
                if (!source.isEnabled() && j > half) samples[j] = 0;
            }
            audioTrack.write(samples, 0, bufferSize);
        }
        audioTrack.pause();
        audioTrack.flush();
        audioTrack.release();
    }

    public void stopPlaying() {
        playing = false;
    }

    public final int computeBufferSize(int msec, int sampleRate) {
        // Integer division drops the sub-kHz part: 22050 Hz gives 22 * msec.
        return (sampleRate / 1000) * msec;
    }
}
