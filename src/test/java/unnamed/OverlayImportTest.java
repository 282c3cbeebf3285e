package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.E4X2ProjectImportTest.query;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 28: import a DXF map overlay into a field's view (View tab, overlay map, add, all files), in the map
 * projection chosen: the overlay and its line are stored in project metres and the field shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayImportTest {
    @Test
    public void dxfLineIsStoredAsTheFieldsOverlay() throws Exception {
        File dxf = new File(System.getProperty("java.io.tmpdir"), "plan.dxf");
        // a line in UTM zone 32N from about 0.4 km to about 1.9 km east of the project's reference point (51 N, 7 E)
        Files.write(dxf.toPath(), ("0\nSECTION\n2\nENTITIES\n0\nLINE\n8\nroads\n10\n359700.0\n20\n5651300.0\n30\n0.0\n"
                + "11\n361200.0\n21\n5651310.0\n31\n0.0\n0\nENDSEC\n0\nEOF\n").getBytes(StandardCharsets.UTF_8));
        AppDriver app = E4X2ProjectImportTest.withImported(LegacyExportTest.surveyedProjectZip());
        app.openDrawer();
        app.tap("Projects");
        app.tap("Cancel");
        app.tap("Full");
        app.tap("F2");
        app.tap("View");
        app.tap("No overlay");
        app.tap("Add overlay…");
        app.tap("All files");
        app.pick(dxf);
        app.tap("WGS 84 / UTM zone 32N");
        app.tap("Select");
        app.run("wait 1000");
        // past 1 km the import asks first, naming how far the overlay reaches
        assertTrue(app.texts().toString(), app.texts().contains("The overlay reaches 1590m from the project's reference point. Import it anyway?"));
        app.tap("OK");
        app.run("wait 1000");
        assertTrue(app.texts().toString(), app.texts().contains("Overlay imported: plan.dxf"));

        MapOverlayDao overlays = PrinotroApp.instance.getDatabase().getOverlayMapDao();
        MapOverlayInfo overlay = query(() -> overlays.getByProjectId(1)).get(0);
        assertEquals("plan.dxf", overlay.getName());
        assertEquals(1, query(() -> overlays.loadOverlay(overlay.getId())).getLines().size());
        // the field's map draws the chosen overlay
        FieldSurveyFragment page = (FieldSurveyFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity)
                app.activity()).getSupportFragmentManager().getFragments().get(0)).getActivePage();
        assertTrue(page.getFieldView().getGeometricMapOverlay().hasMeasurementId());
    }
}
