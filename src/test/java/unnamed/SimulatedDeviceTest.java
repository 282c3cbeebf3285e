package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 46: "Add simulated device" on the vehicle adds a SIMULATED magnetometer device; tapping a simulated device opens its setup again,
 * and done there sets the device up anew under its name. */
@RunWith(RobolectricTestRunner.class)
public class SimulatedDeviceTest {
    @Test
    public void addAndEditASimulatedDevice() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.tap("No carrier system yet. Tap here to create the simulated carrier system.");
        app.tap("Simulated Carrier System");
        app.allow();
        app.menu("Add simulated device");
        app.tap("Done");
        List<Device> devices = CarrierManager.getInstance().getCarrierSystem().getGroups();
        Device added = devices.stream().filter(d -> "Simulated device".equals(d.getInfo().getName())).findFirst().get();
        assertEquals(Transport.SIMULATED, added.getInfo().getTransport());
        assertEquals(SensorType.MAGNETOMETER, added.getProbes().get(0).getSensorType());
        assertEquals(1, Executors.newSingleThreadExecutor().submit(() ->
                PrinotroApp.getInstance().getDatabase().getProbeDao().getByDeviceId(added.getInfo().getId())).get().size());

        app.tap("VX-1");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("VX-1", "Magnetometer", "Number of probes", "4", "Done")));
        app.tap("Done");
        app.run("wait 500");
        long vehicleId = CarrierManager.getInstance().getCarrierSystem().getVehicle().getId();
        List<String> names = Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase()
                .getDeviceDao().getDevicesByVehicleId(vehicleId)).get().stream().map(d -> d.getInfo().getName()).toList();
        assertEquals(names.toString(), 3, names.size());
        assertTrue(names.toString(), names.containsAll(List.of("VX-1", "Simulated device")));
    }
}
