package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 61: the Media header opens the project's media list; an audio recording opens in the player, plays,
 * and its title is edited and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListTest {
    @Test
    public void audioItemPlaysAndItsTitleIsSaved() throws Exception {
        AppDriver app = ProjectRestoreTest.startWithProject("Alpha");
        app.tap("Alpha");
        app.tap("@id/quick_start_audio");
        app.tap("Start recording");
        app.tap("Stop recording");
        app.tap("OK");
        app.tap("Media");
        app.tap("@id/tv_media_title");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("Audio", "00:00 / 00:03", "Play")));
        app.tap("Play");
        assertTrue(app.texts().toString(), app.texts().contains("Stop"));
        app.tap("@id/media_title_row");
        app.type("North corner");
        app.tap("OK");
        app.settle();
        assertEquals("North corner", MediaCaptureTest.media(ProjectCreateTest.project("Alpha").getId()).get(0).getRemark());
    }
}
