package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19: the measurement engine records from the simulated carrier system, pauses and resumes from the
 * RECORD tab, stops and stores the track.
 * Job 20: the field container opens with its SETUP, RECORD and VIEW tabs. Job 21: a field with GNSS
 * takes an open contour on SETUP and records a track with the simulated receiver's positions, which gives the
 * open contour; its readings are stored
 * as measurement points.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceMeasurementTest {
    private AppDriver app;

    /** The field page, off screen, stops updating the user position before the next test starts. */
    @After
    public void close() {
        if (app != null) app.close();
    }

    /** From the start (Bluetooth on): simulated carrier system, a new project and a new field of the procedure, opened. */
    static AppDriver openNewField(String procedure) throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // a fresh process: no device connections of an earlier run in this JVM
        CarrierManager.getInstance().clearConnections();
        CarrierManager.reset();
        AppDriver app = new AppDriver(System.out).startWithProject(null);
        app.menu("New field");
        app.tap("Create");
        app.tap(procedure);
        return app;
    }

    /** A new field of the procedure, given a manual contour 10 m long on SETUP (the step most surface jobs begin with). */
    static AppDriver setUpNewField(String procedure) throws Exception {
        AppDriver app = openNewField(procedure);
        setUp(app);
        return app;
    }

    /** SETUP: a manual contour 10 m long (20 m wide), taken. */
    public static void setUp(AppDriver app) {
        app.tap("Setup");
        app.tap("@id/field_height_edit_layout");
        app.type("10");
        app.tap("OK");
        app.tap("@id/button_contour");
    }

    static <T> T inBackground(java.util.concurrent.Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    /** SETUP: an open contour, which the first track gives; OK goes on to RECORD, where the receiver's first fix is awaited. */
    private void takeOpenContour() throws InterruptedException {
        app.tap("Setup");
        app.tap("MANUAL CONTOUR");
        app.tap("OPEN CONTOUR");
        app.tap("@id/button_confirm_fieldsize");
        GeoRefFieldFragment page = (GeoRefFieldFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity)
                app.activity()).getSupportFragmentManager().getFragments().get(0)).getActivePage();
        for (int i = 0; i < 160 && page.currentPosition == null; i++) Thread.sleep(100);
    }

    /** The map's tile bitmaps are kept by tile: two copies of one stored tile are one key, as equals has it. */
    @Test
    public void copiesOfOneStoredTileAreOneKey() {
        MediaRecord tile = new MediaRecord(1, TileCoords.of(0, 256), "1/1/0_256_m", "1/1/0_256_f", "1/1/0_256_c");
        MediaRecord copy = new MediaRecord(1, TileCoords.of(0, 256), "2/1/0_256_m", "2/1/0_256_f", "2/1/0_256_c");
        tile.setRecordNumber(5);
        copy.setRecordNumber(5);
        assertEquals(1, new java.util.HashSet<>(List.of(tile, copy)).size());
    }

    /** A reference track without length (the user stands still: the receiver gives one position) gets the orientation error, and the measurement ends. */
    @Test
    public void tooShortReferenceTrackShowsTheOrientationError() throws Exception {
        app = openNewField("Field with GPS");
        takeOpenContour();
        for (ProbeDataSource connection : CarrierManager.getInstance().getDeviceConnections().values()) {
            if (connection instanceof SimulatedGNSSDataManager) {
                String gga = "$GPGGA,000001,5052.00000,N,00612.00000,E,5,12,1.0,400,M,34.5,M,,*";
                ((SimulatedGNSSDataManager) connection).setOverrideSentence(gga + ((SimulatedGNSSDataManager) connection).checksum(gga));
            }
        }
        app.tap("@id/button_toggle_geometry");
        for (int i = 0; i < 160 && MeasurementController.getInstance().getState() != MeasurementController.MeasurementState.Recording; i++) app.run("wait 250");
        app.run("wait 1000");
        app.tap("@id/button_toggle_geometry");
        List<String> messages = List.of("The field orientation could not be calculated.",
                "At least two recorded points are needed to calculate the field orientation.");
        for (int i = 0; i < 160 && app.texts().stream().noneMatch(messages::contains); i++) app.run("wait 250");
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(messages::contains));
        assertTrue(MeasurementController.getInstance().isIdle()); // the measurement ended: a new track can start
    }

    @Test
    public void gnssFieldRecordsAndStoresATrack() throws Exception {
        // the simulated magnetometer sends a steady 11 (base 11, no jitter) as H+00000B: hexadecimal, 1.1 nT
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_precision", 11).putInt("pref_output_precision", 0).commit();
        app = openNewField("Field with GPS");
        assertTrue(app.texts().containsAll(List.of("Setup", "Record", "View")));
        takeOpenContour();
        app.tap("@id/button_toggle_geometry");
        MeasurementController controller = MeasurementController.getInstance();
        assertEquals(MeasurementController.MeasurementState.Recording, controller.getState());
        Thread.sleep(1500);
        // pause: the recording keeps its state but takes no readings until it is resumed
        assertTrue(app.find("@id/button_record").isEnabled());
        app.tap("@id/button_record");
        assertTrue(controller.isPaused());
        int points = controller.getMeasurementData().getTrackPoints().size();
        Thread.sleep(1500);
        assertEquals(points, controller.getMeasurementData().getTrackPoints().size());
        app.tap("@id/button_record");
        assertFalse(controller.isPaused());
        Thread.sleep(1500);
        assertTrue(controller.getMeasurementData().getTrackPoints().size() > points);
        assertEquals(MeasurementController.MeasurementState.Recording, controller.getState());
        app.tap("@id/button_toggle_geometry");
        // post-processing of the stopped track
        for (int i = 0; i < 480 && !MeasurementController.getInstance().isIdle(); i++) {
            app.waitFor(250); // the clock runs on, so the page's delayed steps after the stop come
        }
        // the first track of the field gave it its orientation and is processed: the engine is ready again
        assertEquals(MeasurementController.MeasurementState.Idle, controller.getState());
        FieldEntity field = ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0)).getCurrentTrack().getField();
        MeasurementData stored = inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao().getMeasurementData(field.getId()));
        assertEquals(1, stored.getSensors().size());
        assertEquals(ContourType.OPEN_CONTOUR, stored.getFirstProbe().getContourSetting().getType());
        assertEquals(2, stored.getFilters().size());
        // each of the four probes' sensor tracks holds its readings, placed along the track in the field
        List<MarkerItem> sensorTracks = inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao()
                .getMeasurementData(field.getId()).getSensors().get(0).getSensorTracks());
        assertEquals(4, sensorTracks.size());
        java.util.Set<Long> acrossTrack = new java.util.TreeSet<>();
        for (MarkerItem sensorTrack : sensorTracks) {
            long id = sensorTrack.getSensorTrack().getId();
            for (int i = 0; i < 160 && inBackground(() -> PrinotroApp.getInstance().getDatabase().getMeasurementDao()
                    .getPointsBySensorTrackId(id)).isEmpty(); i++) Thread.sleep(250);
            List<FieldMeasurementPoint> readings = inBackground(() -> PrinotroApp.getInstance().getDatabase().getMeasurementDao()
                    .getPointsBySensorTrackId(id));
            assertFalse(readings.isEmpty());
            // each reading keeps the time it came in; the probes lie side by side across the track (x), 0.5 m apart
            assertTrue(readings.get(0).getTime().getTime() > 0);
            assertEquals(1.1, readings.get(0).getValue1(), 1e-3);
            acrossTrack.add((long) Math.round(readings.get(0).getMeterPoint().getX() * 4));
        }
        assertEquals(acrossTrack.toString(), 4, acrossTrack.size());
        // the first track is processed from its GNSS points
        MarkerRepository track = inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao()
                .getMeasurementData(field.getId()).getSensors().get(0));
        assertEquals(PositionSource.GPS, track.getTrack().getPositionSource());
        assertTrue(track.getTrack().getLength() > 0);
    }
}
