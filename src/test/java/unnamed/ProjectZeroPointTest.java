package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: the project zero point is taken from the simulated GNSS receiver in the GPS position dialog,
 * saved with the project, shown in its header, and reset again with a long press on the header.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectZeroPointTest {
    @Test
    public void zeroPointFromGnssIsSavedAndReset() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.tap("No carrier system yet. Tap here to create the simulated carrier system.");
        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.tap("Create");
        app.tap("Project zero point not set");
        app.tap("GPS position");
        app.run("wait 2500");
        app.tap("OK");
        assertTrue(app.texts().toString(), app.texts().contains("Lat: 50.86666667"));
        ProjectEntity project = project();
        assertEquals(50.866667, project.getState().getLatitude(), 1e-6);
        assertEquals(6.2, project.getState().getLongitude(), 1e-6);

        app.longPress("Lat: 50.86666667");
        app.tap("OK");
        assertNull(project().getState());
    }

    private static ProjectEntity project() throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> PrinotroApp.getInstance().getDatabase().getProjectDao().findByKey("New project")).get();
    }
}
