package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 56: GNSS receiver configuration (Settings -> GPS -> GPS device): with the simulated carrier system
 * connected, the GPS console shows the receiver's NMEA sentences (outside a measurement too), and a bundled
 * configuration is sent to the device that carries the GNSS probe.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GnssReceiverConfigTest {
    @Test
    public void aBundledConfigurationIsSentToTheConnectedGnssReceiver() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.createSimulatedCarrierSystem();
        app.openDrawer();
        app.tap("Settings");
        app.tap("GPS");
        app.waitFor(3000);
        assertTrue(app.texts().stream().anyMatch(text -> text.startsWith("$GPGGA,")));

        app.tap("GPS device");
        app.tap("Bundled configuration");
        app.tap("rate_10_hz");

        assertEquals("Settings imported", ShadowToast.getTextOfLatestToast());
    }
}
