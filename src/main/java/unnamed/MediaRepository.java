package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import de.prinotro.eva4mobile.common.PrinotroApp;

/** The media items of a project, observed from the database for the evaluation screens. */
public final class MediaRepository {
    public static final MediaRepository INSTANCE = new MediaRepository();

    private MediaRepository() {
    }

    /** Emits the project's media items again whenever the media table changes. */
    public LiveData<List<Provider>> getMediaItems(long projectId) {
        return Transformations.map(PrinotroApp.getInstance().getDatabase().getRecordDao().observeAllById(projectId), entities -> {
            List<Provider> items = new ArrayList<>();
            for (MediaEntity entity : entities) {
                items.add(new MediaItem(entity));
            }
            return items;
        });
    }
}
