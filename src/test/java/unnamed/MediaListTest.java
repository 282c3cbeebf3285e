package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 61: the Media header opens the project's media list; an audio recording opens in the player, plays,
 * and its title is edited and saved; back in the list, a long press on it offers to delete it, which removes
 * its row and its file.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListTest {
    @Test
    public void audioItemPlaysItsTitleIsSavedAndItIsDeleted() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        app.tap("@id/quick_start_audio");
        app.tap("Start recording");
        app.tap("Stop recording");
        app.tap("OK");
        app.tap("Media");
        app.tap("@id/tv_media_title");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Audio", "00:00 / 00:03", "Play")));
        app.tap("Play");
        assertTrue(app.texts().toString(), app.texts().contains("Stop"));
        app.tap("@id/media_title_row");
        app.type("North corner");
        app.tap("OK");
        app.settle();
        ProjectEntity project = ProjectCreateTest.project("Alpha");
        assertEquals("North corner", MediaCaptureTest.media(project.getId()).get(0).getRemark());
        app.waitFor(1000);
        app.back();
        app.longPress("North corner");
        app.tap("Delete media item");
        app.settle();
        assertEquals(List.of(), MediaCaptureTest.media(project.getId()));
        assertEquals(0, AppStorage2.getProjectSubDirectory(project.getUuid(), "media").list().length);
        assertTrue(app.texts().toString(), !app.texts().contains("North corner"));
    }
}
