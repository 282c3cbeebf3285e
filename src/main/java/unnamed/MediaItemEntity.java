package unnamed;

import java.util.List;

/**
 * A media item with its change times (`mediaitemsmod`) (Room relation).
 */
public class MediaItemEntity {
    private final MediaEntity media;

    private final List<MediaUpdateEvent> events;

    public MediaItemEntity(MediaEntity media, List<MediaUpdateEvent> events) {
        this.media = media;
        this.events = events;
    }

    public MediaEntity getMedia() {
        return media;
    }

    public List<MediaUpdateEvent> getEvents() {
        return events;
    }
}
