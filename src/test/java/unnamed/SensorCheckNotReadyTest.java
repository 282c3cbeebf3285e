package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 30, not ready: a carrier system without devices is not ready for the sensor check, and the app says so. */
@RunWith(RobolectricTestRunner.class)
public class SensorCheckNotReadyTest {
    @Test
    public void aCarrierSystemWithoutDevicesIsNotReadyForTheSensorCheck() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.menu("Add carrier system");
        app.tap("@id/edit_text");
        app.type("Truck");
        app.tap("Copy");
        app.openDrawer();
        app.tap("Sensor check");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Carrier system not configured",
                "No devices have been added to the carrier system.")));
    }
}
