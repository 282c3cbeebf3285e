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
 * "Navigate to target", and the target picker opens on it with its state; after a few seconds of
 * simulated GNSS its compass needle has been turned toward the target, a few metres away. With the
 * compass the job needs (a simulated compass device on the carrier system), after Next the distance and
 * the needle follow the next target T2 while the user stands still.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetNavigationTest {
    @Test
    public void navigationToATargetShowsItsDirection() throws Exception {
        // the carrier system gets the compass that the job needs: with its heading each fix turns the needle
        AppDriver app = new AppDriver(System.out).startAddingSimulatedDevice();
        app.tap("@id/new_device_type");
        app.tap("Compass");
        app.tap("Done");
        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.tap("Create");
        TargetMapTest.projectWithTarget(app);
        GeoPosition second = new GeoPosition(50.86680, 6.20000, 0);
        Executors.newSingleThreadExecutor().submit(() -> {
            long projectId = PrinotroApp.getInstance().getDatabase().getProjectDao().findByKey("New project").getId();
            Target2 target = new Target2(0L, projectId, TargetState.NEW, SensorType.MAGNETOMETER, "T2", new VersionNumber(2, ""));
            target.geoPosition = second;
            return PrinotroApp.getInstance().getDatabase().getTargetDao().insertTarget(target);
        }).get();
        app.longPress("T1");
        app.tap("More options");
        app.tap("Actions");
        app.tap("Navigate to target");
        app.run("wait 3000");
        TargetPickerFragment picker = (TargetPickerFragment) ((de.prinotro.eva4mobile.common.NavigationDrawerActivity) app.activity()).getCurrentFragment();
        assertEquals("T1", picker.getViewModel().getSelectedTarget().name);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Previous", "T1", "Next", "New")));
        CompassNavigator navigator = picker.getNavigator();
        assertTrue(String.valueOf(navigator.getDistance()), navigator.getDistance() > 0 && navigator.getDistance() < 100);
        assertTrue(navigator.getNavigationCompass().bearing != 0f);

        float towardFirst = navigator.getNavigationCompass().bearing;
        app.tap("Next");
        assertEquals("T2", picker.getViewModel().getSelectedTarget().name);
        for (int i = 0; i < 20 && Math.abs(GeoMath3.distance(navigator.currentLocation.getPoint(), second.getPoint()) - navigator.getDistance()) > 0.01; i++) {
            app.run("wait 500");
        }
        assertEquals(GeoMath3.distance(navigator.currentLocation.getPoint(), second.getPoint()), navigator.getDistance(), 0.01);
        // T1 lies north-east, T2 north: the needle has turned
        assertTrue(towardFirst + " " + navigator.getNavigationCompass().bearing, Math.abs(navigator.getNavigationCompass().bearing - towardFirst) > 20);
    }
}
