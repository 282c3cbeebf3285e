package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 23: the simulated carrier system set to a static SEPOS distance of 2 m; a SEPOS field with its
 * manual contour gets ready on the record button, records from the first distance pulse of the carrier's
 * SEPOS sensor on, and its track, from that pulse on with its readings along it, is stored after the stop.
 */
@RunWith(RobolectricTestRunner.class)
public class SeposFieldTest {

    @Test
    public void seposFieldRecordsOnTheCarriersDistancePulses() throws Exception {
        // the simulated SEPOS sensor gives a distance pulse each second (the stand-in's pace)
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_max_segments", 1).commit();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CarrierManager.getInstance().clearConnections();
        CarrierManager.reset();
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.createSimulatedCarrierSystem();
        app.openDrawer();
        app.tap("Carrier systems");
        app.tap("Simulated Carrier System");
        app.tap("VX-1");
        app.tap("@id/fluxgate_sepos_distance");
        app.tap("Static SEPOS distance 2.00m");
        app.run("button Done");
        app.run("wait 1500");
        app.openDrawer();
        app.tap("Carrier systems");
        assertTrue(app.texts().toString(), app.texts().contains("VSM (Static SEPOS distance 2.00m)"));
        assertEquals(2.0f, SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase().getVehicleDao()
                .getAll().get(0).getVehicle().getPosition().getOffset()), 1e-3);

        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.tap("Create");
        app.menu("New field");
        app.tap("Create");
        app.tap("Field with SEPOS");
        app.tap("Setup");
        app.tap("@id/field_length_layout");
        app.type("4"); // two distance signals: the starting one and the one 2 m on
        app.tap("OK");
        app.tap("Second GPS point");
        app.tap("Record");
        MeasurementFragment page = (MeasurementFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity)
                app.activity()).getSupportFragmentManager().getFragments().get(0)).getActivePage();
        for (int i = 0; i < 160 && page.getSelectedWaypoint() == null; i++) { // the field's first path is selected
            Thread.sleep(100);
            app.settle();
        }
        // READY: the first distance pulse starts the recording
        app.tap("@id/button_toggle_geometry");
        for (int i = 0; i < 160 && page.getState() == MeasurementState.READY; i++) {
            Thread.sleep(100);
            app.settle();
        }
        assertEquals(MeasurementState.RECORDING, page.getState());
        assertEquals(MeasurementController.MeasurementState.Recording, MeasurementController.getInstance().getState());
        // the pulse that completes the path's SEPOS steps stops the recording: the dialog offers OK
        for (int i = 0; i < 400 && !app.texts().contains("OK"); i++) {
            Thread.sleep(100);
            app.settle();
        }
        assertTrue(app.texts().toString(), app.texts().contains("OK"));
        app.tap("OK");
        for (int i = 0; i < 480 && !MeasurementController.getInstance().isIdle(); i++) {
            app.waitFor(250); // the clock runs on, so the page's delayed steps after the stop come
        }
        long fieldId = ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0)).getCurrentTrack().getField().getId();
        assertEquals(1, SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao()
                .getMeasurementData(fieldId).getSensors()).size());
        // the track runs from the starting pulse on: 2 m for each pulse after it, its readings all along
        MarkerRepository track = SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao()
                .getMeasurementData(fieldId).getSensors().get(0));
        assertEquals(2 * (page.expectedCount - 1), track.getTrack().getLength(), 1e-3);
        long sensorTrackId = track.getSensorTracks().get(0).getSensorTrack().getId();
        for (int i = 0; i < 160 && SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase().getMeasurementDao()
                .getPointsBySensorTrackId(sensorTrackId)).isEmpty(); i++) Thread.sleep(250);
        java.util.List<FieldMeasurementPoint> readings = SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase()
                .getMeasurementDao().getPointsBySensorTrackId(sensorTrackId));
        java.util.DoubleSummaryStatistics along = readings.stream().mapToDouble(r -> r.getMeterPoint().getY()).summaryStatistics();
        assertEquals(2 * (page.expectedCount - 1), along.getMax() - along.getMin(), 0.1);
    }
}
