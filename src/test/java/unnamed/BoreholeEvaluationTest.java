package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 35: a recorded borehole field of a project with its zero point opens from its row; three boreholes
 * picked with the keyboard (arrow, Enter) are shown and their target search stores the target, placed
 * on the globe from the field's GPS position typed on SETUP, 6 m east and 10 m north of the zero point (by the
 * second borehole, 1 m east and 2 m north of the field's).
 */
@RunWith(RobolectricTestRunner.class)
public class BoreholeEvaluationTest {
    @Test
    public void pickedBoreholesAreSearchedAndTheTargetIsStored() throws Exception {
        AppDriver app = ProjectZeroPointTest.zeroPointFromGnss(new AppDriver(System.out).startWithProject("P1"));
        app.openDrawer();
        app.tap("Projects");
        RecordedField.borehole("P1", "Boreholes");
        app.tap("P1");
        GeoPosition zero = ProjectCreateTest.project("P1").getState();
        app.tap("Boreholes");
        app.tap("Close");
        app.tap("@id/layout_latitude");
        app.tap("@id/et_decimal_lat");
        app.type(String.format(java.util.Locale.ROOT, "%.8f", zero.getLatitude() + 10 / 111195.0));
        app.tap("@id/et_decimal_long");
        app.type(String.format(java.util.Locale.ROOT, "%.8f", zero.getLongitude() + 6 / (111195 * Math.cos(Math.toRadians(zero.getLatitude())))));
        app.tap("OK");
        app.openDrawer();
        app.tap("Projects");
        app.tap("P1");
        app.tap("@id/iv_project_overview_eval_icon");
        for (int i = 0; i < 10 && !app.texts().contains("Continue without connection"); i++) app.run("wait 300");
        if (app.texts().contains("Continue without connection")) app.tap("Continue without connection");
        app.focus("@id/fl_plan_view_container");
        for (int hole = 0; hole < 3; hole++) {
            app.run("key 22");
            app.run("key 66");
        }
        app.tap("Show");
        app.tap("Search targets");
        for (int i = 0; i < 20 && !app.texts().contains("1 target found"); i++) app.run("wait 300");

        assertTrue(app.texts().toString(), app.texts().contains("1 target found"));
        assertEquals(Arrays.asList("T1"), RecordedField.targets());
        try (Cursor c = PrinotroApp.getInstance().getDatabase().getOpenHelper().getWritableDatabase()
                .query("SELECT t.latitude - p.latitude, t.longitude - p.longitude, p.latitude FROM targets t JOIN projects p ON t.projectId = p.id")) {
            c.moveToFirst();
            assertEquals(12, c.getDouble(0) * 111195, 0.05);
            assertEquals(7, c.getDouble(1) * 111195 * Math.cos(Math.toRadians(c.getDouble(2))), 0.05);
        }
    }
}
