package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 24: borehole survey with the simulated carrier system (three of its four probes unticked, as a
 * borehole is measured with one probe; the device's Bluetooth is on): a 2 m by 2 m field with a
 * square plan of 1 m gives 9 boreholes, the plan's keys select borehole 1, the bottom bar deletes it,
 * and with the next borehole selected the bottom bar's toggle opens the live oscilloscope of the probe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class BoreholeSurveyTest {
    @Test
    public void boreholesArePlannedSelectedAndOpenTheLiveOscilloscope() throws Exception {
        // the device's Bluetooth is switched on
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.tap("No carrier system yet. Tap here to create the simulated carrier system.");
        // a borehole is measured with one probe: the others of the simulated carrier system are unticked
        app.tap("Simulated Carrier System");
        for (String probe : new String[] {"Probe 2", "Probe 3", "Probe 4"}) {
            app.run("wait 300");
            app.tap(probe);
        }
        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.tap("Create");
        app.menu("New field");
        app.tap("Create");
        app.tap("Borehole");
        app.tap("Close");
        app.tap("Width");
        app.tap("0.00");
        app.type("2");
        app.tap("OK");
        app.tap("@id/layout_length");
        app.tap("0.00");
        app.type("2");
        app.tap("OK");
        app.tap("@id/btn_square");
        app.run("wait 1000");
        long fieldId = FieldSelection.getInstance().getCurrent().getFieldId();
        List<BoreholeEntity> boreholes = Executors.newSingleThreadExecutor().submit(() ->
                PrinotroApp.getInstance().getDatabase().getBoreholeDao().getBoreholeEntities(fieldId)).get();
        assertEquals(9, boreholes.size());
        app.tap("Record");
        MeasurementContainerFragment container = (MeasurementContainerFragment) ((NavigationDrawerActivity) app.activity()).getCurrentFragment();
        BoreholeFragment page = (BoreholeFragment) container.getActivePage();
        page.getPlanView().requestFocus();
        app.run("key 22");
        assertTrue(app.texts().contains("Borehole 1"));
        app.tap("@id/bottombar_button_delete");
        app.tap("Delete");
        app.run("wait 1000");
        assertEquals(8, Executors.newSingleThreadExecutor().submit(() ->
                PrinotroApp.getInstance().getDatabase().getBoreholeDao().getBoreholeEntities(fieldId)).get().size());
        page.getPlanView().requestFocus();
        app.run("key 22");
        app.tap("@id/button_toggle_geometry");
        app.run("wait 2000");
        assertTrue(page.getOsciFragment() instanceof BoreholeMeasurementFragment);
        assertTrue(page.getOsciFragment().isAdded());
    }
}
