package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 60: quick start on the project overview: a text note is stored as a media row of the project (the
 * Media header appears), and a photo asks the camera app to write a {@code <millis>.jpg} through the app's
 * FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest {
    static List<MediaEntity> media(long projectId) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getRecordDao().findAllById(projectId)).get();
    }

    static AppDriver startWithNote(String note) throws Exception {
        AppDriver app = ProjectRestoreTest.startWithProject("Alpha");
        app.tap("Alpha");
        app.tap("@id/quick_start_note");
        app.type(note);
        app.tap("OK");
        return app;
    }

    @Test
    public void noteIsStoredAndPhotoGoesToTheCamera() throws Exception {
        AppDriver app = startWithNote("Fence at the north corner");
        List<MediaEntity> media = media(ProjectCreateTest.project("Alpha").getId());
        assertEquals(1, media.size());
        assertEquals("Fence at the north corner", media.get(0).getRemark());
        assertTrue(app.texts().toString(), app.texts().contains("Media"));
        app.tap("@id/quick_start_picture");
        Intent camera = shadowOf(app.activity()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString(), output.toString().startsWith("content://de.prinotro.eva4mobile.fileprovider/")
                && output.toString().endsWith(".jpg"));
    }
}
