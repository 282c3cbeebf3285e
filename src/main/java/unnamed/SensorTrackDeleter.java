/*
 * Deletes the sensor track entities of a borehole on one background thread and reports to a Kotlin
 * callback on the main looper whether the DAO removed at least one row. A RuntimeException from
 * the delete is logged and reported as false.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Deletes all sensor tracks of a borehole from the database, off the main thread, and tells the
 * caller on the main thread whether any track row was deleted.
 */
public final class SensorTrackDeleter {
    public static final SensorTrackDeleter INSTANCE = new SensorTrackDeleter();

    /**
     * One thread runs deletions one after another, in the order deleteAll was called.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SensorTrackDeleter() {
    }

    public void deleteAll(BoreholeContainer borehole, Function1<Boolean, Unit> callback) {
        // Tracks without an entity are skipped; the list is built on the calling thread before the
        // executor gets it.
        List<SensorTrackEntity> entities = new ArrayList<>();
        for (SensorTrack track : borehole.getSensorTracks()) {
            if (track.getEntity() != null) {
                entities.add(track.getEntity());
            }
        }
        executor.execute(() -> {
            boolean success;
            try {
                // A count of 0, as when no row matched, reports false.
                success = PrinotroApp.getInstance().getDatabase().getBoreholeDao().deleteTracks(entities) > 0;
            } catch (RuntimeException e) {
                Logger2.error(e);
                success = false;
            }
            // The lambda can only capture an effectively final variable, and success is assigned
            // in two places.
            final boolean result = success;
            mainHandler.post(() -> callback.invoke(result));
        });
    }
}
