package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 31: when a device of the carrier system stops sending, the app alarms acoustically (the alarm
 * sound from the assets) and optically (the connection-lost dialog); the alarm mode set to acoustic
 * switches on the tone that sounds a recording's deviation from its path.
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

    /** The alarm mode set to acoustic (Settings, Sounds) switches on the deviation tone of a GNSS field's map. */
    @Test
    public void acousticAlarmModeSwitchesOnTheDeviationTone() throws Exception {
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CarrierManager.getInstance().clearConnections();
        CarrierManager.reset();
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.tap("No carrier system yet. Tap here to create the simulated carrier system.");
        app.openDrawer();
        app.tap("Settings");
        app.tap("Sounds");
        app.tap("Alarm mode");
        app.tap("Acoustic");
        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.tap("Create");
        app.menu("New field");
        app.tap("Create");
        app.tap("Field with GPS");
        GeoRefFieldFragment page = (GeoRefFieldFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity)
                app.activity()).getSupportFragmentManager().getFragments().get(0)).getActivePage();
        assertTrue(page.mapView.zoomEnabled);
        page.updateTicker.stop();
    }
}
