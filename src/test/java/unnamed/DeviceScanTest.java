package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 44: the devices tab of a new carrier system lists the phone's paired measuring device; "Scan for devices" finds
 * nothing more here, and a tap on the paired device opens its connection in the carrier manager (the device itself
 * sends nothing, so it joins no carrier system).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanTest {
    @Test
    public void pairedDeviceIsListedAndATapConnectsIt() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.pairedDevice("CONNECT MG", "00:11:22:33:44:55");
        app.menu("Add carrier system");
        app.tap("@id/edit_text");
        app.type("Truck");
        app.tap("Copy");
        app.menu("Scan for devices");
        assertTrue(app.texts().toString(), app.texts().contains("CONNECT MG"));
        app.tap("CONNECT MG");
        assertTrue(CarrierManager.getInstance().getDeviceConnections().containsKey("00:11:22:33:44:55"));
        assertTrue(app.texts().contains("Paired devices"));
    }
}
