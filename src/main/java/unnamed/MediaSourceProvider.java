package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

/** Hands a media overlay the media items to show, read from their source each time they are drawn. */
public class MediaSourceProvider {
    private final Supplier<List<MediaEntity>> source;

    public MediaSourceProvider(Supplier<List<MediaEntity>> source) {
        this.source = source;
    }

    public List<MediaEntity> getItems() {
        List<MediaEntity> items = source.get();
        return items != null ? items : Collections.emptyList();
    }
}
