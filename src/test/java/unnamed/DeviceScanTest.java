package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 44: the devices tab of a new carrier system lists the phone's paired measuring device; "Scan for devices" finds
 * nothing more here, and a tap on the paired device connects it (its row shows the connection); once the device has
 * sent its probes and the user has chosen their sensor, the device joins the carrier system with them. A compass joins
 * with its first reading.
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
        app.waitFor(1000);
        View row = (View) app.find("CONNECT MG").getParent();
        assertTrue(row.findViewById(R.id.device_connected_icon).isShown() && row.findViewById(R.id.device_connected_icon).isEnabled());

        // a cycle of two probes between link lines, then the sensor chosen for them
        for (String line : List.of("$FLCUS,1,M,A,0,0*00", "$FLMES,1,H+000100,-10T*00", "$FLMES,2,H+000200,-10T*00",
                "$FLCUS,1,M,A,0,0*00", "$FLMES,1,H+000100,-10T*00", "$FLMES,2,H+000200,-10T*00", "$FLCUS,1,M,A,0,0*00")) {
            app.deviceSends("00:11:22:33:44:55", line);
        }
        app.tap("VSM");
        app.tap("OK");
        app.waitFor(1000);
        Device joined = CarrierManager.getInstance().getCarrierSystem().getGroups().get(0);
        assertEquals("00:11:22:33:44:55", joined.getInfo().getAddress());
        assertEquals(2, joined.getProbes().size());
        assertEquals(2, Executors.newSingleThreadExecutor().submit(() ->
                PrinotroApp.getInstance().getDatabase().getProbeDao().getByDeviceId(joined.getInfo().getId())).get().size());
        assertTrue(app.texts().toString(), app.texts().contains("Devices of this carrier system"));
    }

    @Test
    public void pairedCompassWithTwoDecimalsJoinsAsACompass() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.pairedDevice("CONNECT CP", "00:11:22:33:44:66");
        app.menu("Add carrier system");
        app.tap("Copy");
        app.menu("Scan for devices");
        app.tap("CONNECT CP");
        app.waitFor(1000);
        // heading, pitch and roll as a compass sends them, with two decimals
        app.deviceSends("00:11:22:33:44:66", "123.45,1.25,0.50");
        app.waitFor(1000);
        List<Device> joined = CarrierManager.getInstance().getCarrierSystem().getGroups();
        assertEquals(1, joined.size());
        assertEquals(SensorType.COMPASS, joined.get(0).getProbes().get(0).getSensorType());
    }
}
