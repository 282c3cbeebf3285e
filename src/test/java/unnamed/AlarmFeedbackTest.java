package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 31: when a device of the carrier system stops sending, the app alarms acoustically (the alarm
 * sound from the assets) and optically (the connection-lost dialog); the alarm mode (acoustic, optical)
 * sounds and shows a recording's deviation from its path.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmFeedbackTest {

    @Test
    public void silentDeviceRaisesSoundAndDialog() throws Exception {
        AppDriver app = SurfaceMeasurementTest.openNewField("Field with GPS");
        // the simulated GNSS receiver's link breaks: nothing arrives any more
        for (ProbeDataSource connection : CarrierManager.getInstance().getDeviceConnections().values()) {
            if (connection instanceof SimulatedGNSSDataManager) ((SimulatedGNSSDataManager) connection).getWriter().close();
        }
        Thread.sleep(5000);
        app.settle();
        assertTrue(app.texts().toString(), app.texts().contains("Connection lost"));
        // the alarm sound from the assets plays
        assertTrue(SoundPlayer.getInstance().player.isPlaying());
    }

    /**
     * The alarm mode set to acoustic and optical (Settings, Sounds): while a GNSS field's second track is
     * recorded off its selected path, the deviation tone sounds and the deviation strip shows its bar; the tone
     * ends with the recording.
     */
    @Test
    public void alarmModeSoundsAndShowsTheDeviationWhileRecording() throws Exception {
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CarrierManager.getInstance().clearConnections();
        CarrierManager.reset();
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.createSimulatedCarrierSystem();
        app.openDrawer();
        app.tap("Settings");
        app.tap("Sounds");
        app.tap("Alarm mode");
        app.tap("Acoustic and optical");
        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.tap("Create");
        app.menu("New field");
        app.tap("Create");
        app.tap("Field with GPS");
        SurfaceMeasurementTest.setUp(app);
        // the map follows the field paths, as the VIEW tab shows from the start
        app.tap("View");
        assertTrue(app.texts().toString(), app.texts().contains("Field paths"));
        app.tap("Record");
        GeoRefFieldFragment page = (GeoRefFieldFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity)
                app.activity()).getSupportFragmentManager().getFragments().get(0)).getActivePage();
        for (int i = 0; i < 160 && page.currentPosition == null; i++) Thread.sleep(100);
        // the first track gives the field its orientation
        app.tap("@id/button_toggle_geometry");
        app.run("wait 3000");
        app.tap("@id/button_toggle_geometry");
        for (int i = 0; i < 160 && app.texts().stream().noneMatch(text -> text.startsWith("Field angle")); i++) app.run("wait 250");
        app.tap("OK"); // the note on the field's angle and zero point
        // the second track walks off the selected path (x 1 m)
        app.tap("@id/button_toggle_geometry");
        MeasurementMapView map = page.mapView;
        for (int i = 0; i < 40 && (map.zoomAnimator == null || !map.zoomAnimator.isRunning()); i++) app.run("wait 250");
        assertTrue(map.zoomAnimator != null && map.zoomAnimator.isRunning());
        // the deviation strip (its clip on the map) shows the bar in the high or low colour
        android.graphics.Bitmap strip = android.graphics.Bitmap.createBitmap(MeasurementMapView.SCALE_CLIP_WIDTH, MeasurementMapView.SCALE_BAR_HEIGHT,
                android.graphics.Bitmap.Config.ARGB_8888);
        map.getUserDeviationOverlay().draw(new android.graphics.Canvas(strip));
        java.util.List<Integer> colours = java.util.List.of(app.activity().getColor(ColorIds.deviationHigh), app.activity().getColor(ColorIds.deviationLow));
        boolean shown = false;
        for (int x = 0; x < strip.getWidth(); x++) shown |= colours.contains(strip.getPixel(x, strip.getHeight() / 2));
        assertTrue(map.getUserDeviationOverlay().visible + " " + map.getUserDeviationOverlay().enabled, shown);
        // the tone ends with the recording (a second after its start, past the button's debounce) and
        // does not come back, on the field page or after leaving it
        app.run("wait 1000");
        app.tap("@id/button_toggle_geometry");
        app.run("wait 3000");
        app.back();
        app.run("wait 3000");
        assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof SineTonePlayer && thread.isAlive()));
    }
}
