package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;

import java.io.File;
import java.io.IOException;

public abstract class MediaItemFragment extends BaseFragment implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        SetGpsPositionDialog.OnLocationSetListener,
        View.OnClickListener,
        DialogFactory.TextCallback{

    public static final String TAG = "tq1";
    /**
     * The media item that is currently active.
     */
    public MediaEntity mediaItem;
    /**
     * The file of the media item.
     */
    public File mediaFile;
    public MediaPlayer player;

    // View bindings
    public LinearLayout titleRow;
    public LinearLayout latitudeRow;
    public LinearLayout longitudeRow;
    public TextView titleText;
    public TextView latitudeText;
    public TextView longitudeText;
    public TextView detailText;
    public MediaType mediaType;
    public boolean prepared;

    @Override
    public void onPause() {
        // The player exists from preparePlayer onward, so it is released here even if preparation
        // never finished.
        super.onPause();
        // Release media player
        if (this.player != null)
            this.player.release();
    }

    /**
     * Save the changes made to this media item
     */
    public final void saveMediaItem() {
        ProjectManager.getInstance().updateMediaItem(mediaItem, null);
    }

    private void preparePlayer() {
        // Create the media player
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);

        // Prepare media player and data source
        try {
            player.setDataSource(mediaFile.getAbsolutePath());
            // Preparation is asynchronous: prepared becomes true only in onPrepared. After an
            // IOException the player stays allocated but is never prepared.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void showLocationDialog() {
        Bundle arguments = new Bundle();
        arguments.putInt("title", StringRes.mediaPositionTitle);

        // Add point coordinates to dialog if they exist
        final SetGpsPositionDialog dialog = new SetGpsPositionDialog();
        GeoPosition position = this.mediaItem.getLocation();
        if (position != null) {
            arguments.putDouble("latitude", position.getLatitude());
            arguments.putDouble("longitude", position.getLongitude());
        }
        dialog.setArguments(arguments);
        dialog.show(getChildFragmentManager(), TAG);
        // The callback is set after show. submitCoordinates reads the listener only on submit, and
        // while it is null the input is only logged and dropped.
        dialog.setCallback(this, SetGpsPositionDialog.LocationType.POINT);
    }


    @Override
    public void onLocationSet(SetGpsPositionDialog.LocationType type, GeoPosition coordinates) {
        // The position is stored even when null. The text fields are only updated for a non-null
        // position, so they keep their old values.
        this.mediaItem.setLocation(coordinates);
        if (coordinates != null) {
            this.latitudeText.setText(FieldGeoUtils.formatLatitude(coordinates.getLatitude()));
            this.longitudeText.setText(FieldGeoUtils.formatLongitude(coordinates.getLongitude()));
        }
        // Save changes
        saveMediaItem();
    }

    @Override
    public void onViewReady(final View view) {
        // Try to get the media item's ID from this fragment's arguments
        if (this.getArguments() == null || !this.getArguments().containsKey("mediaitem_id")) {
            // Nothing to do here if we don't have the media item's ID
            return;
        }
        long id = this.getArguments().getLong("mediaitem_id");

        // Get the media item from the active project
        ProjectManager.getInstance().getMediaItem(id, new ResultCallback() {
            @Override
            public void onError(AppContext result, int requestCode) {

            }

            @Override
            public void onResult(DbResponse response) {
                // Responses of any other type are ignored.
                if (response.getType() == AppContext.MEDIA_ITEM_GET) {
                    mediaItem = (MediaEntity) response.getData();

                    Context context = getContext();
                    // Without a context, nothing is set up here and updateUi is not called.
                    if (context != null) {
                        mediaType = MediaType.detectType(context, mediaItem);
                        ((NavigationDrawerActivity) getHostActivity()).setToolbarTitle(mediaType.getLabel(context));

                        // Get file
                        if (mediaType != MediaType.NOTE) {
                            // Every non-note type gets a file in its storage directory. Audio and
                            // video recompute it below.
                            File containerDirectory = AppStorage2.getMediaDir(mediaItem.getProjectId());
                            mediaFile = new File(containerDirectory, mediaItem.getFileName());
                            if (mediaType == MediaType.AUDIO || mediaType == MediaType.VIDEO) {
                                // Use the full file path if stored, otherwise the file name in the directory
                                if (mediaItem.getPath() != null)
                                    mediaFile = new File(mediaItem.getPath());
                                else
                                    mediaFile = new File(containerDirectory, mediaItem.getFileName());
                                // A missing audio or video file becomes null, so no player is
                                // created for it.
                                if (!mediaFile.exists())
                                    mediaFile = null;
                            }
                        }
                        // Initialize player if required
                        if (mediaFile != null && (mediaType == MediaType.AUDIO || mediaType == MediaType.VIDEO))
                            preparePlayer();

                        // Refresh views
                        updateUi(view);
                    }
                }
            }
        });
    }



    @Override
    public void bindViews(View view) {
        // Bind views
        this.titleRow = (LinearLayout) view.findViewById(ViewIds.mediaTitleRow);
        this.latitudeRow = (LinearLayout) view.findViewById(ViewIds.mediaLatitudeRow);
        this.longitudeRow = (LinearLayout) view.findViewById(ViewIds.mediaLongitudeRow);

        this.titleText = (TextView) view.findViewById(ViewIds.mediaTitleText);
        this.latitudeText = (TextView) view.findViewById(ViewIds.mediaLatitudeText);
        this.longitudeText = (TextView) view.findViewById(ViewIds.mediaLongitudeText);

        this.detailText = (TextView) view.findViewById(ViewIds.mediaDetailText);
        // All three rows share onClick, which picks the action from the row's view id.
        this.titleRow.setOnClickListener(this);
        this.latitudeRow.setOnClickListener(this);
        this.longitudeRow.setOnClickListener(this);
    }



    /**
     * Opens the title or position dialog for the clicked row.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.mediaTitleRow) {
            Context context = this.getContext();
            if (context != null) {
                String title = this.getString(StringRes.mediaTitleDialogTitle);
                // The dialog starts empty when the item has no title.
                String initialText = this.mediaItem.getRemark() != null ? this.mediaItem.getRemark() : "";
                new DialogFactory(context).showMultiLineInputSimple(title, initialText, 4, false, this);
            }
        } else if (id == ViewIds.mediaLongitudeRow || id == ViewIds.mediaLatitudeRow) {
            this.showLocationDialog();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Nothing to do here
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Save media player and mark it as prepared
        this.player = player;
        // This listener is only registered on the player created in preparePlayer, so this is the
        // same instance.
        this.prepared = true;
    }

    /**
     * Refreshes and fills the all views of this fragment except the media content view
     */
    public final void updateUi(View view) {
        // Fill views
        if (this.mediaItem.getRemark() != null && !this.mediaItem.getRemark().isEmpty())
            this.titleText.setText(this.mediaItem.getRemark());

        GeoPosition position = this.mediaItem.getLocation();
        // Both position rows are always visible and show "-" when there is no position.
        this.latitudeRow.setVisibility(View.VISIBLE);
        this.longitudeRow.setVisibility(View.VISIBLE);
        if (position != null) {
            String latitude = FieldGeoUtils.formatLatitude(position.getLatitude());
            String longitude = FieldGeoUtils.formatLongitude(position.getLongitude());
            this.latitudeText.setText(latitude);
            this.longitudeText.setText(longitude);
        } else {
            this.latitudeText.setText("-");
            this.longitudeText.setText("-");
        }

        // Show the date if it exists
        if (mediaItem.getTimestamp() != null) {
            this.detailText.setText(FieldGeoUtils.formatDateTime(mediaItem.getTimestamp()));
        }

        // Bind the rest of the view content
        this.bindContent(view);
    }

    /**
     * Binds the media content view. Called after the media item is loaded and the common views are filled.
     *
     * @param view The view that may be bound
     */
    public abstract void bindContent(View view);

    /**
     * Called with the text entered in the title dialog.
     */
    @Override
    public void onTextEntered(String text) {
        this.mediaItem.setRemark(text);
        // Shows the title as read back from the item, not the raw entered text.
        this.titleText.setText(this.mediaItem.getRemark());
        this.saveMediaItem();
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

}
