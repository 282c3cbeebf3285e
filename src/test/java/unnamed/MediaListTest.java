package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 61: the Media header opens the project's media list; an item opens its page, where its title is edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class MediaListTest {
    @Test
    public void mediaListOpensAnItemWhoseTitleIsSaved() throws Exception {
        AppDriver app = MediaCaptureTest.startWithNote("Fence at the north corner");
        app.tap("Media");
        assertTrue(app.texts().toString(), app.texts().contains("Fence at the north corner"));
        app.tap("Fence at the north corner");
        app.tap("@id/media_title_row");
        app.type("Fence at the north-east corner");
        app.tap("OK");
        app.settle();
        assertEquals("Fence at the north-east corner",
                MediaCaptureTest.media(ProjectCreateTest.project("Alpha").getId()).get(0).getRemark());
    }
}
