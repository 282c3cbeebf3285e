package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 45: a long press on a paired device offers "Send configuration"; a bundled configuration is written to the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigSendTest {
    @Test
    public void bundledConfigurationIsSentToThePairedDevice() throws Exception {
        AppDriver app = sendConfigurationToPairedDevice();
        app.tap("Bundled configuration");
        assertTrue(app.texts().containsAll(java.util.List.of("factory_defaults", "rate_10_hz")));
        app.tap("rate_10_hz");
        app.run("wait 1000");
        assertEquals("Configuration sent", app.toast());
    }

    /** A picked configuration file that cannot be read is reported, and nothing is sent. */
    @Test
    public void unreadableConfigurationFileIsReportedAsNotSent() throws Exception {
        AppDriver app = sendConfigurationToPairedDevice();
        app.tap("Pick a file");
        app.pick(new java.io.File("no-such-config.txt"));
        app.run("wait 1000");
        assertEquals("The configuration could not be sent.", app.toast());
    }

    /** The app with a carrier system and a paired device, whose long-press menu's "Send configuration" is chosen. */
    private static AppDriver sendConfigurationToPairedDevice() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.pairedDevice("CONNECT MG", "00:11:22:33:44:66");
        app.menu("Add carrier system");
        app.tap("@id/edit_text");
        app.type("Truck");
        app.tap("Copy");
        app.longPress("CONNECT MG");
        app.tap("Send configuration");
        return app;
    }
}
