package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 37: the target map of a project with a target (made through the app's TargetDao: creating a
 * target on the detail screen does not store one yet) and its zero point from the simulated GNSS:
 * the map opens from the target list's menu, the user position is centred and the tile layer is
 * switched on from the map's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetMapTest {
    @Test
    public void targetMapOpensWithItsOptions() throws Exception {
        AppDriver app = projectWithTarget();
        app.tap("More options");
        app.tap("Target map");
        app.run("wait 1500");
        app.tap("@id/set_map_center");
        app.tap("More options");
        app.tap("Map");
        app.run("wait 500");
        MeterMapFragment map = (MeterMapFragment) ((de.prinotro.eva4mobile.common.NavigationDrawerActivity) app.activity()).getCurrentFragment();
        assertTrue(map.getViewModel().isVisible());
        assertTrue(map.getViewModel().isLocked());
    }

    /** A project located by the simulated GNSS with the target T1 a few metres off its zero point; its target list is open. */
    static AppDriver projectWithTarget() throws Exception {
        AppDriver app = ProjectZeroPointTest.zeroPointFromGnss(new AppDriver(System.out).startWithProject(null));
        Executors.newSingleThreadExecutor().submit(() -> {
            long projectId = PrinotroApp.getInstance().getDatabase().getProjectDao().findByKey("New project").getId();
            Target2 target = new Target2(0L, projectId, TargetState.NEW, SensorType.MAGNETOMETER, "T1", new VersionNumber(1, ""));
            target.position = Coordinate.create(3f, 4f);
            target.geoPosition = new GeoPosition(50.86670, 6.20004, 0);
            return PrinotroApp.getInstance().getDatabase().getTargetDao().insertTarget(target);
        }).get();
        app.tap("Targets");
        return app;
    }
}
