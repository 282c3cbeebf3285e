package unnamed;

import android.content.Context;

/** A media item of the project as the media layers show it: the stored row, placed by its location. */
public class MediaItem implements Provider {
    private final MediaEntity media;

    public MediaItem(MediaEntity media) {
        this.media = media;
    }

    @Override
    public String getName() {
        return media.getFileName() != null ? media.getFileName() : media.getRemark();
    }

    @Override
    public MediaType createRenderer(Context context) {
        return MediaType.detectType(context, media);
    }

    @Override
    public MediaEntity getSettings() {
        return media;
    }

    /** Metres from the given reference position; null for an item without a location. */
    @Override
    public Coordinate createPosition(GeoPosition position) {
        return media.getLocation() != null ? media.getLocation().toProjectPoint(position) : null;
    }
}
