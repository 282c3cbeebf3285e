package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 31: when a device of the carrier system stops sending, the app alarms acoustically (the alarm
 * sound from the assets) and optically (the connection-lost dialog).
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
}
