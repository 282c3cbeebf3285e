/*
 * Plays audio through the player inherited from the parent fragment and shows elapsed and total
 * time as "mm:ss / mm:ss". bindContent wires the button, onPrepared fills in the first time text,
 * and a tap either starts playback or stops it. Starting posts progressRunnable, which updates the
 * label and posts itself again every second for as long as the player is playing. stopPlayback,
 * reached from a tap or from onCompletion, rewinds the player, cancels the pending update and
 * restores the play label, and onDestroyView also cancels the pending update.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Audio player with a play/stop button and an elapsed/total time display.
 */
public class AudioPlayerFragment extends MediaItemFragment {

    public TextView timeText;
    public Button playButton;
    public final Handler handler = new Handler();

    private void onPlayClicked(View view) {
        // Taps do nothing until the inherited prepared flag is set.
        if (prepared) {
            if (player.isPlaying()) {
                stopPlayback();
            } else {
                // start playback
                player.start();

                // refresh time text
                handler.post(progressRunnable);

                // button text
                playButton.setText(StringRes.stop);
            }
        }
    }

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends itself once the player is gone or has stopped, so no further update is
            // posted.
            if (player == null || !player.isPlaying()) {
                return;
            }
            // update time without disturbing current playback
            updateTimeText();

            // request additional updates in the next second
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return LayoutRes.audioPlayer;
    }

    @Override
    public void bindContent(View view) {
        timeText = view.findViewById(IdRes.timeText);
        playButton = view.findViewById(IdRes.playButton);
        playButton.setOnClickListener(v -> onPlayClicked(v));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    /**
     * Playback is paused and rewound to zero rather than released, so the next tap plays from the
     * start.
     */
    public final void stopPlayback() {
        player.pause();
        player.seekTo(0);

        // update UI
        handler.removeCallbacks(progressRunnable);
        playButton.setText(StringRes.play);

        // reset time
        updateTimeText();
    }

    public final void updateTimeText() {
        // convert ms to seconds
        long currentDurationInSeconds = player.getCurrentPosition() / 1000;
        // Integer division truncates: at position 75500 ms with duration 200000 ms the label reads
        // "01:15 / 03:20". Past 99 minutes the minutes field grows wider than two digits.
        long totalDurationInSeconds = player.getDuration() / 1000;

        // use String.format to pad out 0
        String time = String.format("%02d:%02d / %02d:%02d",
                currentDurationInSeconds / 60, currentDurationInSeconds % 60,
                totalDurationInSeconds / 60, totalDurationInSeconds % 60);
        timeText.setText(time);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops any queued update so progressRunnable no longer touches timeText after the view is
        // gone.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        updateTimeText();
    }
}
