/*
 * Drives the app through its UI with AppDriver to add a simulated magnetometer device, reopen and
 * confirm the setup of the device shown as VX-1, then add a simulated metal detector and collect
 * its readings. Each result is checked in the in-memory carrier system held by CarrierManager and,
 * where stored, in the app database. Database queries run on a single-thread executor and are
 * awaited with get(). Each tap acts on the screen the previous step left, so the steps must run in
 * this order.
 */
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
 * and done there sets the device up anew under its name; a simulated metal detector delivers readings. */
@RunWith(RobolectricTestRunner.class)
public class SimulatedDeviceTest {
    @Test
    public void addAndEditASimulatedDevice() throws Exception {
        AppDriver app = new AppDriver(System.out).startAddingSimulatedDevice();
        app.tap("Done");
        List<Device> devices = CarrierManager.getInstance().getCarrierSystem().getGroups();
        Device added = devices.stream().filter(d -> "Simulated device".equals(d.getInfo().getName())).findFirst().get();
        assertEquals(Transport.SIMULATED, added.getInfo().getTransport());
        assertEquals(SensorType.MAGNETOMETER, added.getProbes().get(0).getSensorType());
        // The new device has exactly one stored probe, found by the id the carrier system gave it.
        assertEquals(1, Executors.newSingleThreadExecutor().submit(() ->
                PrinotroApp.getInstance().getDatabase().getProbeDao().getByDeviceId(added.getInfo().getId())).get().size());

        app.tap("VX-1");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("VX-1", "Magnetometer", "Number of probes", "4", "Done")));
        app.tap("Done");
        // Gives the repeated setup of VX-1 time to finish before the database is read.
        app.run("wait 500");
        long vehicleId = CarrierManager.getInstance().getCarrierSystem().getVehicle().getId();
        List<String> names = Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase()
                .getDeviceDao().getDevicesByVehicleId(vehicleId)).get().stream().map(d -> d.getInfo().getName()).toList();
        // Exactly three stored devices for the vehicle, of which only two names are checked.
        assertEquals(names.toString(), 3, names.size());
        assertTrue(names.toString(), names.containsAll(List.of("VX-1", "Simulated device")));

        // a simulated metal detector delivers readings of its probe
        app.menu("Add simulated device");
        app.tap("@id/new_device_type");
        app.tap("Metal detector");
        app.tap("Done");
        Device detector = CarrierManager.getInstance().getCarrierSystem().getGroups().stream()
                .filter(d -> d.getProbes().get(0).getSensorType() == SensorType.METAL_DETECTOR).findFirst().get();
        // A copy-on-write list, so the listener's additions and the loop's reads below need no
        // locking.
        List<DataPoint> readings = new java.util.concurrent.CopyOnWriteArrayList<>();
        ResultCallback4 listener = point -> {
            // Only points whose device address matches the detector are kept, so readings from the
            // other devices are ignored.
            if (detector.getInfo().getAddress().equals(point.getDeviceAddress())) readings.add(point);
        };
        CarrierManager.getInstance().addEventListener(listener);
        // Polls up to 160 times at 100 ms, at most 16 s of app time, and stops at the first
        // reading.
        for (int i = 0; i < 160 && readings.isEmpty(); i++) app.run("wait 100");
        // Removed before the asserts so the listener does not stay registered on the
        // CarrierManager singleton.
        CarrierManager.getInstance().removeEventListener(listener);
        assertTrue(readings.get(0) instanceof LabelPoint);
        assertEquals(detector.getProbes().get(0).getId(), ((LabelPoint) readings.get(0)).getId());
    }
}
