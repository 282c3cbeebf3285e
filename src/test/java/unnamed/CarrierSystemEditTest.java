/*
 * Drives the running app on Robolectric through AppDriver taps, long presses, menu picks and
 * typing. It checks the carrier-system list after each edit, and each step starts from the list
 * the step before left behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 41: add, duplicate, rename and delete a carrier system from the options menu of the carrier-systems
 * screen; an empty name is refused by the name dialog, which stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierSystemEditTest {
    @Test
    public void addDuplicateRenameAndDeleteACarrierSystem() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.createSimulatedCarrierSystem();
        app.menu("Add carrier system");
        app.tap("@id/edit_text");
        app.type("Van");
        // Here the name dialog's confirming button is labelled Copy, while a rename is confirmed
        // with OK.
        app.tap("Copy");
        assertTrue(app.texts().contains("Van"));
        app.openDrawer();
        app.tap("Carrier systems");
        app.longPress("Van");
        app.tap("Duplicate");
        // The duplicate of Van is named Van (Copy 1), and the screen's texts serve as the failure
        // message.
        assertTrue(app.texts().toString(), app.texts().contains("Van (Copy 1)"));
        app.longPress("Van (Copy 1)");
        app.menu("Rename");
        app.tap("@id/edit_text");
        app.type("Lorry");
        app.tap("OK");
        app.longPress("Van");
        app.menu("Delete");
        app.tap("Delete");
        assertTrue(app.texts().toString(), app.texts().contains("Lorry"));
        // contains matches whole texts, so this checks only that the Van row itself is gone.
        assertFalse(app.texts().toString(), app.texts().contains("Van"));
        // Room is read on a worker thread. The simulated system plus Lorry gives 2, because Van
        // was deleted and its copy was renamed.
        assertEquals(2, (int) java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                de.prinotro.eva4mobile.common.PrinotroApp.getInstance().getDatabase().getVehicleDao().getAll().size()).get());

        app.run("wait 500");
        app.longPress("Lorry");
        app.menu("Rename");
        app.tap("@id/edit_text");
        app.type("");
        app.tap("OK");
        // An error on the field, with edit_text still findable, shows that the dialog refused the
        // empty name and stayed open.
        assertTrue(((android.widget.EditText) app.find("@id/edit_text")).getError() != null);
        assertTrue(app.texts().contains("Lorry"));
    }
}
