package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 42: the hardware factory reset of the presets, confirmed, stores the bundled sensor presets again under their ids and closes its progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class FactoryResetTest {
    @Test
    public void confirmedFactoryResetStoresThePresets() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.createSimulatedCarrierSystem();
        java.util.concurrent.Callable<java.util.Map<String, Long>> presets = () -> PrinotroApp.getInstance().getDatabase()
                .getSensorConfigDao().getAll().stream().collect(java.util.stream.Collectors.toMap(SensorConfig::getSensorName, SensorConfig::getId));
        java.util.Map<String, Long> before = Executors.newSingleThreadExecutor().submit(presets).get();
        app.menu("Hardware factory reset");
        assertTrue(app.texts().contains("Reset all presets to the factory settings?"));
        app.tap("OK");
        app.run("wait 1000");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        assertFalse(progress.isShowing());
        // the presets are stored again under their ids, which the probes point at
        assertFalse(before.isEmpty());
        assertEquals(before, Executors.newSingleThreadExecutor().submit(presets).get());
    }
}
