package de.prinotro.eva4mobile.evaluation.surface.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.RecordedField;

/**
 * Job 34: a target search over the whole evaluated field stores the target found; undo takes it back; a
 * search in an area drawn on the map finds it again, and the bar leaves area mode. The
 * field's tracks are written as test data (RecordedField): the simulated magnetometer reads a flat signal,
 * below the least amplitude (5 nT) that the search dialog takes, so a recorded field holds no target.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetSearchTest {
    @Test
    public void searchInTheWholeFieldStoresTheTargetAndUndoRemovesIt() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("P1");
        long field = RecordedField.surface("P1", "Field 1");
        app.openDrawer();
        app.tap("Projects");
        app.tap("P1");
        java.io.File evalDir = FieldEvaluationTest.evaluate(app, field);

        app.tap("Search targets");
        app.tap("The whole field");
        app.type("20");
        app.tap("OK");
        for (int i = 0; i < 20 && !app.texts().contains("1 target found"); i++) app.run("wait 500");
        assertEquals(Arrays.asList("T1"), RecordedField.targets());
        // numbered 1 by the core, below the surface (z is the negative depth); the bar has left area mode
        try (android.database.Cursor c = de.prinotro.eva4mobile.common.PrinotroApp.getInstance().getDatabase().getOpenHelper()
                .getWritableDatabase().query("SELECT id_number, depth, meterZ, meterX, meterY, extremumMag FROM targets")) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
            assertTrue(c.getDouble(1) > 0 && c.getDouble(1) == -c.getDouble(2));
            // its marker lies on its anomaly: the image's pixel under the marker has the colour of the target's reading
            EvaluationFieldView view = ((FieldEvaluationFragment) ((de.prinotro.eva4mobile.common.NavigationDrawerActivity) app.activity()).getCurrentFragment()).fieldView;
            android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(Arrays.stream(evalDir.listFiles())
                    .filter(f -> f.getName().endsWith(".png")).findFirst().get().getPath());
            int color = image.getPixel(Math.round(view.getRefPointInPx().x + c.getFloat(3) * view.pixelsPerUnit),
                    Math.round(view.getRefPointInPx().y - c.getFloat(4) * view.pixelsPerUnit));
            unnamed.ColorScale scale = new unnamed.ColorScale(100, true);
            int index = 0;
            while (index < scale.colors.length && scale.getColor(index) != color) index++;
            assertTrue(index + " " + scale.indexFor(c.getFloat(5)), Math.abs(index - scale.indexFor(c.getFloat(5))) <= 1);
        }
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Undo", "Search targets")));

        app.tap("Undo");
        app.tap("Yes");
        app.run("wait 500");
        assertTrue(RecordedField.targets().isEmpty());

        // a search in an area drawn over the field finds the target again and leaves area mode
        app.tap("Search targets");
        app.tap("A selected area");
        app.drag(app.find("@id/field_view"), 0.1f, 0.1f, 0.9f, 0.9f);
        app.tap("OK");
        app.type("20");
        app.tap("OK");
        for (int i = 0; i < 20 && RecordedField.targets().isEmpty(); i++) app.run("wait 500");
        assertEquals(Arrays.asList("T1"), RecordedField.targets());
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Undo", "Search targets")));
    }
}
