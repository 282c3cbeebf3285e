package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.E4X2ProjectImportTest.query;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 28: import a DXF map overlay into a field's view (View tab, overlay map, add, all files), in the map
 * projection chosen: the overlay and its line are stored in project metres and the field shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayImportTest {
    @Test
    public void dxfLineIsStoredAsTheFieldsOverlay() throws Exception {
        File dxf = new File(System.getProperty("java.io.tmpdir"), "plan.dxf");
        // in UTM zone 32N: a pipe 10 m long beside the field's track, 4 m south of the project's reference point (51 N, 7 E),
        // a plot of 4 m by 4 m 13 m to 17 m east and 3 m to 7 m south of it, and a line from about 0.4 km to about 1.9 km east of it
        Files.write(dxf.toPath(), ("0\nSECTION\n2\nENTITIES\n0\nLINE\n8\npipes\n10\n359668.7\n20\n5651724.7\n30\n0.0\n"
                + "11\n359678.7\n21\n5651724.7\n31\n0.0\n0\nLWPOLYLINE\n8\nplots\n90\n4\n70\n1\n10\n359679.7\n20\n5651725.7\n"
                + "10\n359683.7\n20\n5651725.7\n10\n359683.7\n20\n5651721.7\n10\n359679.7\n20\n5651721.7\n"
                + "0\nLINE\n8\nroads\n10\n359700.0\n20\n5651300.0\n30\n0.0\n"
                + "11\n361200.0\n21\n5651310.0\n31\n0.0\n0\nENDSEC\n0\nEOF\n").getBytes(StandardCharsets.UTF_8));
        AppDriver app = E4X2ProjectImportTest.withImported(LegacyExportTest.surveyedProjectZip());
        app.openDrawer();
        app.tap("Projects");
        app.tap("Cancel");
        app.tap("Full");
        app.tap("F2");
        app.tap("View");
        app.tap("No overlay");
        pickOverlay(app, dxf);
        // past 1 km the import asks first, naming how far the overlay reaches
        assertTrue(app.texts().toString(), app.texts().contains("The overlay reaches 1590m from the project's reference point. Import it anyway?"));
        app.tap("OK");
        app.run("wait 1000");
        assertTrue(app.texts().toString(), app.texts().contains("Overlay imported: plan.dxf"));

        MapOverlayDao overlays = PrinotroApp.instance.getDatabase().getOverlayMapDao();
        MapOverlayInfo overlay = query(() -> overlays.getByProjectId(1)).get(0);
        assertEquals("plan.dxf", overlay.getName());
        java.util.List<GeoPolyline> lines = query(() -> overlays.loadOverlay(overlay.getId())).getLines();
        assertEquals(3, lines.size());
        java.util.List<Coordinate> pipe = lines.get(0).getGeometry().getPoints();
        java.util.List<Coordinate> plot = lines.get(1).getGeometry().getPoints();
        // the Record map draws the chosen overlay's pipe and plot where they lie, and so it does when the field is opened again
        app.tap("OK");
        app.tap("Record");
        assertPipeDrawn(app, pipe);
        assertPipeDrawn(app, plot);
        app.back();
        app.tap("F2");
        app.tap("Record");
        assertPipeDrawn(app, pipe);
        assertPipeDrawn(app, plot);
        // a DXF that fails leaves the field's overlay, which the drop-down still shows
        Files.write(dxf.toPath(), "0\nSECTION\n2\nENTITIES\n0\nLINE\n10\nabc\n".getBytes(StandardCharsets.UTF_8));
        app.tap("View");
        app.tap("plan.dxf");
        pickOverlay(app, dxf);
        assertTrue(app.texts().toString(), app.texts().contains("The import failed."));
        app.tap("OK");
        assertTrue(app.texts().toString(), app.texts().contains("plan.dxf") && !app.texts().contains("No overlay"));
    }

    /** The field's map, drawn, shows the overlay's colour halfway along the line's first side. */
    private static void assertPipeDrawn(AppDriver app, java.util.List<Coordinate> pipe) {
        ChartView view = ((FieldSurveyFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0)).getActivePage()).getFieldView();
        ScreenPoint middle = view.getGeometricMapOverlay().getProjection().invoke(Coordinate.of(
                (pipe.get(0).getX() + pipe.get(1).getX()) / 2, (pipe.get(0).getY() + pipe.get(1).getY()) / 2));
        float[] at = {middle.getX(), middle.getY()};
        view.getTransformationMatrix().mapPoints(at);
        Bitmap map = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(map));
        assertEquals(view.getContext().getColor(R.color.accent), map.getPixel(Math.round(at[0]), Math.round(at[1])));
    }

    /** VIEW's "Add overlay…": the DXF is picked and read in UTM zone 32N. */
    private static void pickOverlay(AppDriver app, java.io.File dxf) throws Exception {
        app.tap("Add overlay…");
        app.tap("All files");
        app.pick(dxf);
        app.tap("WGS 84 / UTM zone 32N");
        app.tap("Select");
        app.run("wait 1000");
    }
}
