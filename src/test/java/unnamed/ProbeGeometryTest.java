package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 43: on the vehicle's GEOMETRY tab a probe is chosen from the pool and its X offset typed in is stored;
 * "Reset probe position" in the toolbar clears it again, and the DEVICES tab shows its own toolbar items. */
@RunWith(RobolectricTestRunner.class)
public class ProbeGeometryTest {
    @Test
    public void typedProbeOffsetIsStored() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.createSimulatedCarrierSystem();
        app.tap("Simulated Carrier System");
        app.allow();
        app.tap("Geometry");
        app.tap("@id/probe_setting_view");
        assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("Position of")));
        app.tap("@id/x_offset_edit");
        app.type("33");
        app.done();
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getProbeDao().getAll())
                .get().stream().anyMatch(probe -> Integer.valueOf(33).equals(probe.getXOffset())));

        app.tap("@id/probe_setting_view");
        app.menu("Reset probe position");
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getProbeDao().getAll())
                .get().stream().noneMatch(probe -> Integer.valueOf(33).equals(probe.getXOffset())));

        app.tap("@id/probe_setting_view");
        app.tap("Devices");
        app.menu("Probe setup help");
    }
}
