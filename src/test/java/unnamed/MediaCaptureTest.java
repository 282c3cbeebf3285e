package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 60: quick start on the project overview: a text note is stored as a media row of the project (the
 * Media header appears); an audio recording, a photo and a video (both through the camera app, which writes
 * through the app's FileProvider) are stored as {@code <millis>.3gp}, {@code <millis>.jpg} and
 * {@code <millis>.3gp} in the project's media folder, each with its row (its path is the file's).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest {
    static List<MediaEntity> media(long projectId) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getRecordDao().findAllById(projectId)).get();
    }

    @Test
    public void noteAudioPhotoAndVideoAreStoredInTheProject() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        app.tap("@id/quick_start_note");
        app.type("Fence at the north corner");
        app.tap("OK");
        assertTrue(app.texts().toString(), app.texts().contains("Media"));
        app.tap("@id/quick_start_audio");
        app.tap("Start recording");
        app.tap("Stop recording");
        app.tap("OK");
        File shot = File.createTempFile("camera", ".jpg");
        try (java.io.OutputStream out = Files.newOutputStream(shot.toPath())) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.tap("@id/quick_start_picture");
        app.pick(shot);
        app.tap("OK");
        app.tap("@id/quick_start_video");
        app.pick(shot);
        app.tap("OK");
        ProjectEntity project = ProjectCreateTest.project("Alpha");
        List<MediaEntity> media = media(project.getId());
        assertEquals("Fence at the north corner", media.get(0).getRemark());
        File folder = AppStorage2.getProjectSubDirectory(project.getUuid(), "media");
        String[] files = folder.list();
        Arrays.sort(files);
        assertEquals(3, files.length);
        assertTrue(files[0] + files[1] + files[2], files[0].endsWith(".3gp") && files[1].endsWith(".jpg") && files[2].endsWith(".3gp"));
        assertEquals(List.of(files[0], files[1], files[2]), List.of(media.get(1).getFileName(), media.get(2).getFileName(), media.get(3).getFileName()));
        assertEquals(shot.length(), new File(folder, files[1]).length());
        assertEquals(new File(folder, files[1]).getPath(), media.get(2).getPath());
        assertEquals(MediaType.VIDEO, MediaType.detectType(app.activity(), media.get(3)));
    }
}
