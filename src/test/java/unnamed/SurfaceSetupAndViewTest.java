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
 * field's open contour with its two points. Job 27: the VIEW tab switches the map layer of the field view.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceSetupAndViewTest {

    private static MeasurementContainerFragment container(AppDriver app) {
        return (MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void manualContourIsStored() throws Exception {
        AppDriver app = SurfaceMeasurementTest.openNewField("Field without GPS");
        app.tap("Setup");
        app.tap("@id/field_length_layout");
        app.type("10");
        app.tap("OK");
        app.tap("Field second gps title");
        long fieldId = container(app).getCurrentTrack().getField().getId();
        MeasurementData stored = SurfaceMeasurementTest.inBackground(() ->
                PrinotroApp.getInstance().getDatabase().getFieldDao().getMeasurementData(fieldId));
        assertEquals(ContourType.OPEN_CONTOUR, stored.getFirstProbe().getContourSetting().getType());
        assertEquals(2, stored.getFilters().size());
    }

    @Test
    public void viewTabShowsTheMapLayer() throws Exception {
        AppDriver app = SurfaceMeasurementTest.openNewField("Field with GPS");
        app.tap("View");
        ChartView view = ((FieldSurveyFragment) container(app).getActivePage()).getFieldView();
        assertFalse(view.getMapBackgroundLayer().isVisible());
        app.tap("Show map");
        assertTrue(view.getMapBackgroundLayer().isVisible());
    }
}
