package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: a long press on the Media header of the overview, then Delete, removes all media of the project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectMediaDeleteTest {
    @Test
    public void allMediaOfTheProjectAreDeleted() throws Exception {
        AppDriver app = MediaCaptureTest.startWithNote("Fence at the north corner");
        app.longPress("Media");
        app.tap("Delete");
        app.settle();
        assertEquals(List.of(), MediaCaptureTest.media(ProjectCreateTest.project("Alpha").getId()));
        assertFalse(app.texts().toString(), app.texts().contains("Media"));
    }
}
