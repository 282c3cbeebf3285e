package unnamed;

import static org.junit.Assert.assertEquals;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 23: a SEPOS field with its manual contour gets ready on the record button: the track is
 * prepared and the page waits in READY for the SEPOS distance sensor's start signal (the simulated
 * carrier system has none, so it stays there); a second press cancels the preparation.
 */
@RunWith(RobolectricTestRunner.class)
public class SeposFieldTest {

    @Test
    public void recordButtonMakesTheSeposFieldReady() throws Exception {
        AppDriver app = SurfaceMeasurementTest.openNewField("Field with SEPOS");
        app.tap("Setup");
        app.tap("@id/field_length_layout");
        app.type("10");
        app.tap("OK");
        app.tap("Second GPS point");
        app.tap("Record");
        MeasurementFragment page = (MeasurementFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity)
                app.activity()).getSupportFragmentManager().getFragments().get(0)).getActivePage();
        for (int i = 0; i < 40 && page.getSelectedWaypoint() == null; i++) { // the field's first path is selected
            Thread.sleep(100);
            app.settle();
        }
        app.tap("@id/button_toggle_geometry");
        Thread.sleep(500);
        app.settle();
        assertEquals(MeasurementState.READY, page.getState());
        assertEquals(MeasurementController.MeasurementState.Preparing, MeasurementController.getInstance().getState());
        // a second press while waiting cancels the preparation
        Thread.sleep(1100);
        app.tap("@id/button_toggle_geometry");
        assertEquals(MeasurementController.MeasurementState.Idle, MeasurementController.getInstance().getState());
    }
}
