package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 37: the target map of a project with a target (made through the app's TargetDao: creating a
 * target on the detail screen does not store one yet) and its zero point from the simulated GNSS:
 * the map opens from the target list's menu, the user position is centred and the tile layer is
 * switched on from the map's menu; a target inside a field is drawn inside the field's outline, and the
 * user at the same scale from the zero point. The missing tiles' download, put off ("Not now"), is offered
 * again when the map is switched on again.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetMapTest {
    @Test
    public void targetMapOpensWithItsOptions() throws Exception {
        AppDriver app = projectWithTarget();
        // a field from the project's zero point with a 12 m square contour (field y runs north), as an import leaves it
        Executors.newSingleThreadExecutor().submit(() -> {
            PrinotroDatabase db = PrinotroApp.getInstance().getDatabase();
            // the zero point moves 5 m south of the user, who stands still
            db.getOpenHelper().getWritableDatabase().execSQL("UPDATE projects SET latitude = latitude - ?", new Object[]{5 / 111195.0});
            long field = RecordedField.field(db.getOpenHelper().getWritableDatabase(), "New project", "F1", MeasurementType.FIELD_NO_GPS.getCode());
            db.getContourPointDao().insertContourPoints(java.util.List.of(new ContourPoint(field, FieldPoint.of(0, 0)),
                    new ContourPoint(field, FieldPoint.of(0, 12)), new ContourPoint(field, FieldPoint.of(12, 12)), new ContourPoint(field, FieldPoint.of(12, 0))));
            ContourEntity contour = E4X2Importer.createDefaultFieldInfo(PrinotroApp.getInstance().getSettings(), field);
            contour.setContourSetting(new ContourSetting(ContourType.CONTOUR));
            return db.getFieldDao().insertContour(contour);
        }).get();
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
        // T1, 3 m east and 4 m north of the zero point, is drawn inside the field's outline
        ScreenPoint target = map.meterMarkers.get(0).getCenter();
        PolygonShape outline = map.polylines.get(0);
        float top = Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ScreenPoint point : outline.points) {
            top = Math.min(top, outline.pivot.getY() + point.getY());
            bottom = Math.max(bottom, outline.pivot.getY() + point.getY());
        }
        assertTrue(top + " " + target.getY() + " " + bottom, target.getY() < 0 && top < target.getY() && target.getY() < bottom);
        // the user is drawn 5 m north of the zero point, at the targets' scale
        ScreenPoint user = map.getViewModel().getUserPosition().getScreenPoint();
        assertEquals(0, user.getX(), 2);
        assertEquals(-5 * FieldGeoUtils.DP_16_SECOND_ALIAS, user.getY(), 2);

        app.tapButton("Not now");
        app.tap("More options");
        app.tap("Map");
        assertTrue(app.texts().toString(), app.texts().contains("Download map tiles"));
    }

    /** A project located by the simulated GNSS with the target T1 a few metres off its zero point; its target list is open. */
    static AppDriver projectWithTarget() throws Exception {
        return projectWithTarget(new AppDriver(System.out).startWithProject(null));
    }

    /** As projectWithTarget, on the app with its new project open. */
    static AppDriver projectWithTarget(AppDriver app) throws Exception {
        ProjectZeroPointTest.zeroPointFromGnss(app);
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
