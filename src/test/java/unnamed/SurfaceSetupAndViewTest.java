package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 26: the SETUP tab of a GNSS or linear-reference field: the manual contour from its chosen start
 * point, or the contour measured from GNSS vertices, is stored with its paths; the field's origin, its zero
 * from the GNSS receiver and the orientation towards a reference point are stored with the field. Job 27: the VIEW tab switches the map layer, the
 * track mode, the sensor type and the point of view of the field view, and on a borehole field the
 * colour scale of the magnetometer readings.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceSetupAndViewTest {

    private AppDriver app;

    /** The field pages' position updates end with their activity, so none reaches the next test's start. */
    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    private static MeasurementContainerFragment container(AppDriver app) {
        return (MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0);
    }

    private static MeasurementData storedData(AppDriver app) throws Exception {
        long fieldId = container(app).getCurrentTrack().getField().getId();
        return SurfaceMeasurementTest.inBackground(() ->
                PrinotroApp.getInstance().getDatabase().getFieldDao().getMeasurementData(fieldId));
    }

    /** Types a position in decimal degrees into the open GNSS position dialog. */
    private void typePosition(String latitude, String longitude) {
        app.tap("@id/et_decimal_lat");
        app.type(latitude);
        app.tap("@id/et_decimal_long");
        app.type(longitude);
        app.tap("OK");
    }

    private static FieldEntity storedField(AppDriver app) throws Exception {
        long fieldId = container(app).getCurrentTrack().getField().getId();
        return SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao().getById(fieldId));
    }

    @Test
    public void manualContourIsStoredFromItsStartPoint() throws Exception {
        app = SurfaceMeasurementTest.openNewField("Field without GPS");
        app.tap("Setup");
        assertTrue(app.texts().contains("New project | New field"));
        app.tap("@id/start_point_edit_layout");
        app.tap("B");
        app.tap("@id/field_height_edit_layout"); // from B, the paths lie across the field's 10.8 m
        app.type("10.8");
        app.tap("OK");
        app.tap("@id/button_contour");
        MeasurementData stored = storedData(app);
        assertEquals(ContourType.CONTOUR, stored.getFirstProbe().getContourSetting().getType());
        assertEquals(1, stored.getFirstProbe().getContourSetting().getStartPointIndex());
        assertEquals(4, stored.getFilters().size());
        assertEquals(10.8, stored.getFilters().get(1).getPoint().getY(), 1e-3);
        assertFalse(((FieldContext) container(app).getCurrentTrack()).getPaths().isEmpty());
        // a path overlap of 0.2 m: the paths are laid 0.2 m closer than the carrier's width
        app.tap("@id/sensor_offset_width_layout");
        app.type("0.2");
        app.tap("OK");
        Thread.sleep(500);
        app.settle();
        java.util.List<Float> xs = ((FieldContext) container(app).getCurrentTrack()).getPaths().stream()
                .map(p -> p.getStart().getX()).sorted().collect(java.util.stream.Collectors.toList());
        float swath = CarrierManager.getInstance().getCarrierSystem().getCarrierWidth() - 0.2f;
        assertEquals(swath, xs.get(1) - xs.get(0), 1e-3);
        // a path is laid while part of the field's width is uncovered: six strips of 1.8 m reach its far edge, none lies past it
        assertEquals(xs.toString(), 6, xs.size());
        assertEquals(10.8, xs.get(5) - xs.get(0) + swath, 1e-3);
    }

    /** The measured contour: three typed GNSS vertices; its start point B sets the field zero, and B to C (east) the orientation. */
    @Test
    public void measuredContourIsStoredWithItsFieldZeroAndOrientation() throws Exception {
        app = SurfaceMeasurementTest.openNewField("Field with GPS");
        app.tap("Setup");
        app.tap("MANUAL CONTOUR");
        app.tap("MEASURE CONTOUR WITH GNSS");
        for (String[] vertex : new String[][] {{"50.8660", "6.2000"}, {"50.8661", "6.2000"}, {"50.8661", "6.2002"}}) {
            app.tap("@id/addVertexButton");
            typePosition(vertex[0], vertex[1]);
        }
        app.tap("@id/startPointButton");
        app.tap("B");
        app.tap("@id/button_contour");
        MeasurementData stored = storedData(app);
        assertEquals(ContourType.GPS_CONTOUR, stored.getFirstProbe().getContourSetting().getType());
        assertEquals(3, stored.getRegions().size());
        assertEquals(3, stored.getFilters().size());
        FieldEntity field = storedField(app);
        assertEquals(50.8661, field.getZeroGeoRef().getLatitude(), 1e-9);
        assertEquals(90, field.getOrientation(), 0.01);
        assertFalse(((FieldContext) container(app).getCurrentTrack()).getPaths().isEmpty());
        // back from SETUP: the GNSS page, never on screen, stops updating the user position
        app.back();
        app.waitFor(2000);
        assertTrue(app.texts().contains("New field"));
    }

    /** The origin typed; the field zero from the GNSS receiver; a typed reference point to its east gives the orientation. */
    @Test
    public void originAndOrientationAreStored() throws Exception {
        app = SurfaceMeasurementTest.openNewField("Field with GPS");
        app.tap("Setup");
        app.tap("@id/point_of_origin_x_layout");
        app.type("2");
        app.tap("OK");
        app.tap("@id/point_of_origin_y_layout");
        app.type("3");
        app.tap("OK");
        // the reference point needs the field zero
        app.tap("@id/ref_latitude_layout");
        assertEquals("Set the field's zero point first.", app.toast());
        app.tap("@id/field_latitude_layout");
        app.tap("GPS position");
        app.run("wait 2500");
        app.tap("OK");
        // the field zero is the receiver's fix of that moment; the reference point lies due east of it
        double zeroLatitude = storedField(app).getZeroGeoRef().getLatitude();
        assertTrue(zeroLatitude >= 50.866666 && zeroLatitude < 50.8680);
        app.tap("@id/ref_latitude_layout");
        typePosition(String.format(java.util.Locale.US, "%.8f", zeroLatitude), "6.21");
        FieldEntity stored = storedField(app);
        assertEquals(2, stored.getPointOfOrigin().getX(), 1e-3);
        assertEquals(3, stored.getPointOfOrigin().getY(), 1e-3);
        assertEquals(zeroLatitude, stored.getRefGeoPosition().getLatitude(), 1e-6);
        assertEquals(6.21, stored.getRefGeoPosition().getLongitude(), 1e-9);
        assertEquals(90, stored.getOrientation(), 0.1);
    }

    @Test
    public void viewTabSetsLayersTrackModeSensorTypeAndPointOfView() throws Exception {
        app = SurfaceMeasurementTest.setUpNewField("Field with GPS");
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
        app = SurfaceMeasurementTest.openNewField("Borehole");
        app.tap("Close");
        app.tap("View");
        app.tap("AUTO");
        app.tap("100 nT");
        long fieldId = FieldSelection.getInstance().getCurrent().getFieldId();
        assertEquals(100, SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao()
                .findFieldInfo(fieldId).get().getMgViewScale()).intValue());
    }
}
