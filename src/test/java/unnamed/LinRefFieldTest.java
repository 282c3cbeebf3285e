package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 22: a field along a linear reference records on its selected path; after the stop the
 * after-measure dialog offers save, continue, discard, shorten and split, and saving keeps the track and
 * selects the next path.
 */
@RunWith(RobolectricTestRunner.class)
public class LinRefFieldTest {

    @Test
    public void recordedPathIsSavedFromTheAfterMeasureDialog() throws Exception {
        AppDriver app = SurfaceMeasurementTest.setUpNewField("Field without GPS");
        app.tap("Record");
        LinRefFieldFragment page = (LinRefFieldFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity)
                app.activity()).getSupportFragmentManager().getFragments().get(0)).getActivePage();
        for (int i = 0; i < 160 && page.getSelectedWaypoint() == null; i++) { // the field's first path is selected
            Thread.sleep(100);
            app.settle();
        }
        java.util.List<ProbeResult> paths = page.mapView.getFieldPathLayer().getPaths();
        assertEquals(paths.get(0).getId(), page.getSelectedWaypoint().getId());
        Thread.sleep(1500); // the receiver's first fixes come in
        app.tap("@id/button_toggle_geometry");
        Thread.sleep(2000);
        app.tap("@id/button_toggle_geometry");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("Discard", "Continue here",
                "Split: continue in x meters", "Shorten: track shorter because of an obstacle",
                "Extra distance measured: 0.0"))); // the simulated carrier's probes lie in one row
        assertEquals(paths.get(0).getId(), page.lastFieldPath.getId());
        app.tap("OK");
        Thread.sleep(500);
        app.settle();
        long fieldId = ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0)).getCurrentTrack().getField().getId();
        java.util.List<MarkerRepository> tracks = SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance()
                .getDatabase().getFieldDao().getMeasurementData(fieldId).getSensors());
        assertEquals(1, tracks.size());
        // the next path is selected for the next recording
        assertEquals(paths.get(1).getId(), page.getSelectedWaypoint().getId());
        assertTrue(tracks.get(0).getTrack().getLength() > 0);
        // the saved track is processed: its times, and each probe's readings counted
        assertEquals(PositionSource.LINEAR, tracks.get(0).getTrack().getPositionSource());
        assertTrue(tracks.get(0).getTrack().getStartTime().getTime() > 0);
        for (MarkerItem sensorTrack : tracks.get(0).getSensorTracks()) {
            assertTrue(sensorTrack.getSensorTrack().getMeasurementCount() > 0);
            assertTrue(sensorTrack.getSensorTrack().getMinPeakValue() <= sensorTrack.getSensorTrack().getMaxPeakValue());
        }
        assertEquals(MeasurementController.MeasurementState.Idle, MeasurementController.getInstance().getState());
        // the map of the field, which has a contour, is scaled to show it (a finite scale)
        float[] matrix = new float[9];
        ((FieldSurveyFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0)).getActivePage()).getFieldView().getTransformationMatrix().getValues(matrix);
        assertTrue(java.util.Arrays.toString(matrix), Float.isFinite(matrix[0]) && matrix[0] > 0);
        // a second field records with the same carrier system
        app.waitFor(3000);
        app.back();
        app.waitFor(1000);
        app.menu("New field");
        app.tap("Create");
        app.tap("Field without GPS");
        SurfaceMeasurementTest.setUp(app);
        app.tap("Record");
        assertEquals(android.view.View.VISIBLE, app.find("@id/button_toggle_geometry").getVisibility());
        app.tap("@id/button_toggle_geometry");
        assertEquals(MeasurementController.MeasurementState.Recording, MeasurementController.getInstance().getState());
    }
}
