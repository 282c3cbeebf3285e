/*
 * A dialog that shows a video file's thumbnail under a play overlay and plays the file on a
 * SurfaceView when tapped. onResume creates a new MediaPlayer and prepares it asynchronously.
 * onPrepared sets the prepared flag and resizes the surface, the surface callbacks attach the
 * player's display, and onPause releases the player. The frame's foreground shows a plain or
 * focused play icon while paused and is cleared while playing; when the clip ends, the paused look
 * comes back.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class VideoPreviewDialog extends BaseDialogFragment2 implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    public FrameLayout frameLayout;
    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next onPause; while it is false, togglePlayback ignores
     * taps.
     */
    public boolean prepared;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // At the end of the clip the player is paused and the play icon is restored, so the next
        // tap calls start again.
        pausePlayback();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public VideoPreviewDialog(BaseDialogFragment2.DialogArgs dialogArgs) {
        super(dialogArgs);
    }

    public static VideoPreviewDialog show(androidx.fragment.app.FragmentManager fragmentManager, File file, BaseDialogFragment2.DialogArgs dialogArgs) {
        VideoPreviewDialog videoPreviewDialog = new VideoPreviewDialog(dialogArgs);
        // The file is assigned after show. createContentView reads it, so it must be set before the
        // content view is built.
        videoPreviewDialog.show(fragmentManager, "CreatePhotoDialog");
        videoPreviewDialog.targetFile = file;
        return videoPreviewDialog;
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        // The SurfaceView is the dialog's content; registering this dialog as the holder callback
        // lets surfaceCreated and surfaceChanged hand the surface to the player.
        this.surfaceView = new SurfaceView(frameLayout.getContext());
        this.frameLayout = frameLayout;
        this.surfaceView.getHolder().addCallback(this);
        Context context = getContext();
        if (context != null) {
            // With a file, the thumbnail and play icon are shown. Without one, the surface gets a
            // missing-video colour and a long toast, and no click listener is set.
            if (this.targetFile != null) {
                showThumbnail(context, this.targetFile);
            } else {
                this.surfaceView.setBackgroundColor(ContextCompat.getColor(frameLayout.getContext(), ColorIds.missingVideoBackground));
                Toast.makeText(frameLayout.getContext(), StringRes.missingVideoMessage, Toast.LENGTH_LONG).show();
            }
        }
        return this.surfaceView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            // Released here. preparePlayer creates a new player each time.
            mediaPlayer.release();
            this.prepared = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new player is prepared on every resume, pairing with the release in onPause.
        preparePlayer();
    }

    public void preparePlayer() {
        // The player and its listeners are created even without a file, so the surface callbacks
        // have a player to attach to; with no file, prepareAsync is never called and prepared
        // stays false.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        if (this.targetFile == null) {
            return;
        }
        try {
            this.mediaPlayer.setDataSource(this.targetFile.getAbsolutePath());
            // Preparation finishes asynchronously and is reported through onPrepared; if
            // setDataSource throws, the error is only printed and prepared stays false.
            this.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void showThumbnail(final Context context, File file) {
        // MINI_KIND asks for a small thumbnail, and the bitmap stays as the surface background
        // until playback starts.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), thumbnail);
        this.surfaceView.setBackground(bitmapDrawable);
        this.frameLayout.setForeground(ContextCompat.getDrawable(context, DrawableIds3.playButton));
        this.frameLayout.setForegroundGravity(Gravity.CENTER);
        this.frameLayout.setFocusable(true);
        // When focus changes, the foreground swaps between the focused and plain play icons.
        this.frameLayout.setOnFocusChangeListener((view, hasFocus) -> updateFocusForeground(context, view, hasFocus));
        this.frameLayout.setOnClickListener(view -> togglePlayback(view));
    }

    private void updateFocusForeground(Context context, View view, boolean hasFocus) {
        if (hasFocus) {
            this.frameLayout.setForeground(ContextCompat.getDrawable(context, DrawableIds3.playButtonFocused));
        } else {
            this.frameLayout.setForeground(ContextCompat.getDrawable(context, DrawableIds3.playButton));
        }
    }

    private void togglePlayback(View view) {
        // Taps that come before the player is prepared do nothing.
        if (this.prepared) {
            if (this.mediaPlayer.isPlaying()) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        }
    }

    public final void pausePlayback() {
        this.mediaPlayer.pause();
        Context context = getContext();
        if (context != null) {
            // The icon follows the current focus, the same choice updateFocusForeground makes.
            if (this.frameLayout.hasFocus()) {
                this.frameLayout.setForeground(ContextCompat.getDrawable(context, DrawableIds3.playButtonFocused));
            } else {
                this.frameLayout.setForeground(ContextCompat.getDrawable(context, DrawableIds3.playButton));
            }
        }
    }

    public final void resumePlayback() {
        // Both the thumbnail background and the play icon are removed so the video frames can be
        // seen.
        this.surfaceView.setBackground(null);
        this.frameLayout.setForeground(null);
        this.mediaPlayer.start();
    }

    public final int computeScaledWidth(int width, int height, int targetHeight) {
        // Keeps the video's aspect ratio at the target height: a 1920×1080 video at height 560
        // gives 1920/1080×560 ≈ 995.6, which truncates to 995.
        return (int) ((float) width / height * targetHeight);
    }

    public final void resizeSurface() {
        int videoHeight = this.mediaPlayer.getVideoHeight();
        int videoWidth = this.mediaPlayer.getVideoWidth();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.surfaceView.getLayoutParams();
        // The height is fixed to the FieldGeoUtils.DP_280 value, and the width follows the video's
        // aspect ratio, centred in the frame.
        layoutParams.height = FieldGeoUtils.DP_280;
        layoutParams.width = computeScaledWidth(videoWidth, videoHeight, layoutParams.height);
        layoutParams.gravity = Gravity.CENTER;
        this.surfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The player passed to the callback replaces the field; it is the one that preparePlayer
        // set to prepare.
        this.mediaPlayer = mediaPlayer;
        this.prepared = true;
        resizeSurface();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // The display is set again on every surface change, as well as when the surface is
        // created.
        this.mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.mediaPlayer.setDisplay(surfaceHolder);
    }
}
