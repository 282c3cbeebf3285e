/*
 * Shows a video preview that plays and pauses when the overlay is tapped. bindContent finds the
 * SurfaceView and overlay and registers this fragment for surface callbacks. It then shows a
 * thumbnail, sizes the surface to the video's aspect ratio and makes the overlay visible.
 * startVideo clears the thumbnail and icon. pauseVideo puts back a play icon chosen by the
 * overlay's focus, and completion pauses playback the same way. The surface callbacks attach the
 * player to the surface as it is created or changed.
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public class VideoPreviewFragment extends MediaItemFragment implements SurfaceHolder.Callback {


    /**
     * Both views are set in bindContent and are null before it runs.
     */
    public FrameLayout overlay;
    public SurfaceView surfaceView;



    /**
     * A focused overlay shows ic_play and an unfocused one shows ic_play_destructive; the view
     * argument is not read.
     */
    private void updateFocusForeground(Context context, final View view, boolean focus)
    {
        if(focus)
            overlay.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_play));
        else
            overlay.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_play_destructive));
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // pause once playback has completed
        pauseVideo();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        // assign surfaceHolder
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        // reassign surfaceHolder
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {}

    /**
     * Keeps the video's aspect ratio: a 1920x1080 video at height 256 gives 1.777… × 256 ≈ 455.1,
     * truncated to 455. A zero video height makes the float division infinite or NaN, which casts
     * to Integer.MAX_VALUE or 0.
     */
    public final int scaleWidth(final int mVideoWidth, final int mVideoHeight, final int inHeight)
    {
        return (int) (((float)mVideoWidth / (float) mVideoHeight) * ((float) inHeight));
    }

    public final void resizeSurface()
    {

        int mVideoHeight = player.getVideoHeight();
        int mVideoWidth = player.getVideoWidth();
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // The height is fixed and the width follows from it.
        params.height = FieldGeoUtils.DP_256;
        params.width = scaleWidth(mVideoWidth, mVideoHeight, params.height);
        surfaceView.setLayoutParams(params);
    }

    public final void startVideo()
    {
        // Removing the thumbnail background lets the video frames show through.
        surfaceView.setBackground(null);
        overlay.setForeground(null);
        player.start();
    }

    public final void pauseVideo()
    {
        player.pause();
        // The fragment may be detached; playback still pauses, but no icon is set.
        final Context context = getContext();
        if(context != null)
        {
            if(overlay.hasFocus())
                overlay.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_play));
            else
                overlay.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_play_destructive));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_preview;
    }

    @Override
    public void onClick(final View view) {
        if(view == overlay) {
            // Taps are ignored until the player is prepared.
            if(prepared)
                if (player.isPlaying())
                    pauseVideo();
                else
                    startVideo();
        }
        else
            super.onClick(view);
    }

    public final void loadThumbnail(final Context context, final File mediaFile)
    {
        final Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(mediaFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        final BitmapDrawable background = new BitmapDrawable(context.getResources(), thumbnail);
        surfaceView.setBackground(background);
        overlay.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_play_destructive));
        overlay.setForegroundGravity(Gravity.CENTER);
        // The listener captures this context and swaps the icon whenever focus changes.
        overlay.setOnFocusChangeListener(
                (final View view, final boolean isFocused) ->
                        VideoPreviewFragment.this.updateFocusForeground(context, view, isFocused));
        overlay.setOnClickListener(this);
    }

    @Override
    public void bindContent(final View view) {
        // we first set up the media and generate/add the preview
        surfaceView = view.findViewById(R.id.preview_video);
        overlay = view.findViewById(R.id.videoOverlay);
        final SurfaceHolder holder = surfaceView.getHolder();
        // Registering before the surface exists ensures surfaceCreated hands it to the player.
        holder.addCallback(this);
        final Context context = getContext();
        // Without a context, no thumbnail or initial icon is set.
        if(context != null)
            loadThumbnail(context, mediaFile);
        // resize surface so that it matches the aspect ratio of the video
        resizeSurface();
        // The overlay is shown only after the thumbnail and sizing steps.
        overlay.setVisibility(View.VISIBLE);
    }

}
