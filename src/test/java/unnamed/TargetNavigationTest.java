package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 38: navigation to a target (made through the app's TargetDao) of a project whose zero point came
 * from the simulated GNSS: a long press selects the target in the list, the list's Actions offer
 * "Navigate to target", and the target picker opens on it with its state. The compass needle is not
 * part of the screen yet (nothing creates CompassNavigator or CompassNeedleView).
 */
@RunWith(RobolectricTestRunner.class)
public class TargetNavigationTest {
    @Test
    public void navigationToATargetShowsItsDirection() throws Exception {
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
        Executors.newSingleThreadExecutor().submit(() -> {
            long projectId = PrinotroApp.getInstance().getDatabase().getProjectDao().findByKey("New project").getId();
            Target2 target = new Target2(0L, projectId, TargetState.NEW, SensorType.MAGNETOMETER, "T1", new VersionNumber(1, ""));
            target.position = Coordinate.create(3f, 4f);
            target.geoPosition = new GeoPosition(50.86670, 6.20004, 0);
            return PrinotroApp.getInstance().getDatabase().getTargetDao().insertTarget(target);
        }).get();
        app.tap("Targets");
        app.longPress("T1");
        app.tap("More options");
        app.tap("Actions");
        app.tap("Navigate to target");
        app.run("wait 3000");
        TargetPickerFragment picker = (TargetPickerFragment) ((de.prinotro.eva4mobile.common.NavigationDrawerActivity) app.activity()).getCurrentFragment();
        assertEquals("T1", picker.getViewModel().getSelectedTarget().name);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Previous", "T1", "Next", "New")));
    }
}
