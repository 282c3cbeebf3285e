package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 26: the SETUP tab of a surface field: a field length and the manual contour store the
 * field's open contour with its two points; its origin and (after its first point from the GNSS receiver)
 * its orientation are stored with the field. Job 27: the VIEW tab switches the map layer, the
 * track mode, the sensor type and the point of view of the field view, and on a borehole field the
 * colour scale of the magnetometer readings.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceSetupAndViewTest {

    private static MeasurementContainerFragment container(AppDriver app) {
        return (MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void manualContourIsStored() throws Exception {
        AppDriver app = SurfaceMeasurementTest.setUpNewField("Field without GPS");
        long fieldId = container(app).getCurrentTrack().getField().getId();
        MeasurementData stored = SurfaceMeasurementTest.inBackground(() ->
                PrinotroApp.getInstance().getDatabase().getFieldDao().getMeasurementData(fieldId));
        assertEquals(ContourType.OPEN_CONTOUR, stored.getFirstProbe().getContourSetting().getType());
        assertEquals(2, stored.getFilters().size());
    }

    @Test
    public void originAndOrientationAreStored() throws Exception {
        AppDriver app = SurfaceMeasurementTest.openNewField("Field with GPS");
        app.tap("Setup");
        assertTrue(app.texts().contains("New project | New field"));
        app.tap("@id/pointOfOriginLayout");
        app.type("2");
        app.tap("OK");
        app.tap("@id/fieldOriginLayout");
        app.type("3");
        app.tap("OK");
        // the orientation needs the field's first point: taken from the simulated GNSS receiver
        app.tap("@id/field_orientation_layout");
        assertEquals("Missing first point", app.toast());
        app.tap("@id/orientationLayoutTwo");
        app.tap("GPS position");
        app.run("wait 2500");
        app.tap("OK");
        app.tap("@id/field_orientation_layout");
        app.type("30");
        app.tap("OK");
        assertTrue(app.texts().toString(), app.texts().contains("30.00"));
        long fieldId = container(app).getCurrentTrack().getField().getId();
        FieldEntity stored = SurfaceMeasurementTest.inBackground(() ->
                PrinotroApp.getInstance().getDatabase().getFieldDao().getById(fieldId));
        assertEquals(2, stored.getPointOfOrigin().getX(), 1e-3);
        assertEquals(3, stored.getPointOfOrigin().getY(), 1e-3);
        assertEquals(50.866667, stored.getZeroGeoRef().getLatitude(), 1e-6);
        assertEquals(30, stored.getOrientation(), 1e-3);
    }

    @Test
    public void viewTabSetsLayersTrackModeSensorTypeAndPointOfView() throws Exception {
        AppDriver app = SurfaceMeasurementTest.setUpNewField("Field with GPS");
        app.tap("View");
        GeoRefFieldFragment page = (GeoRefFieldFragment) container(app).getActivePage();
        ChartView view = page.getFieldView();
        assertFalse(view.getMapBackgroundLayer().isVisible());
        app.tap("Show map");
        assertTrue(view.getMapBackgroundLayer().isVisible());
        // track mode: the field paths with the user's distance to them, or the recorded tracks alone
        app.tap("Field paths");
        app.tap("Recorded tracks");
        app.tap("Recorded tracks");
        app.tap("Field paths");
        app.tap("Field paths");
        app.tap("Recorded tracks");
        assertFalse(page.mapView.getUserDistanceOverlay().enabled);
        app.tap("Magnetometer");
        app.tap("Metal detector");
        assertEquals(SensorType.METAL_DETECTOR, page.getSensorType());
        app.tap("North up");
        app.tap("Live heading");
        assertEquals(DisplayMode.LIVE, PrinotroApp.getInstance().getSettings().getPointOfView());
    }

    @Test
    public void boreholeViewTabStoresTheColourScale() throws Exception {
        AppDriver app = SurfaceMeasurementTest.openNewField("Borehole");
        app.tap("Close");
        app.tap("View");
        app.tap("AUTO");
        app.tap("100 nT");
        long fieldId = FieldSelection.getInstance().getCurrent().getFieldId();
        assertEquals(100, SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao()
                .findFieldInfo(fieldId).get().getMgViewScale()).intValue());
    }
}
