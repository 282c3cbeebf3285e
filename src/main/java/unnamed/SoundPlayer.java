/*
 * Plays asset sounds through a single MediaPlayer held by the shared instance. Each play releases
 * any earlier player first, then creates, prepares and starts a new one, so only one sound plays
 * at a time. Errors are printed, not thrown.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Plays sounds from the app's assets.
 */
public class SoundPlayer {

    public static final SoundPlayer instance = new SoundPlayer();
    public MediaPlayer player = null;

    public void playEndSound() {
        play("SeposEnd.ogg");
    }

    public void play(String fileName) {
        // Releasing first stops any sound still playing and frees its player before the field is
        // replaced.
        release();
        try {
            player = new MediaPlayer();
            final AssetManager assets = PrinotroApp.getAppContext().getAssets();
            // Files are looked up under the sounds folder of the assets; playEndSound opens
            // sounds/SeposEnd.ogg.
            final AssetFileDescriptor afd = assets.openFd("sounds/" + fileName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Prepares synchronously, so start below only runs once the data is ready.
            player.prepare();
            // Full volume on both left and right channels.
            player.setVolume(1, 1);
            player.start();
        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed and swallowed, so callers get no
            // signal.
            e.printStackTrace();
        }
    }

    /**
     * Stops the player if it is playing and releases it.
     */
    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // Clearing the field makes a second release call do nothing.
            player = null;
        }
    }

    /**
     * Returns the single sound instance.
     */
    public static SoundPlayer getInstance() {
        return instance;
    }

}
