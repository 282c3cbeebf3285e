/*
 * Walks from the drawer to Settings, then System, then Data recovery, and saves the recovered data
 * on the device. It then exports the app state. Each result is checked by listing storageDirectory
 * for files with the expected name prefix.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 57: data recovery and app-state export (Settings -> System): the recovered database is zipped and
 * stored on the device; the app state is zipped and offered for sharing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataRecoveryTest {
    @Test
    public void recoveredDataAreZippedAndStoredOnTheDevice() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("Settings");
        app.tap("System");
        app.tap("Data recovery");
        app.tap("Save on this device");
        assertTrue(app.texts().contains("Transfer successful"));
        // The prefix filter must match exactly one file, so a second recovery zip would fail the
        // test.
        File[] zips = AppStorage2.storageDirectory().listFiles((dir, name) -> name.startsWith("recovery_"));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            // At least one entry ending in .sqlite must be inside the zip.
            assertTrue(zip.stream().anyMatch(entry -> entry.getName().endsWith(".sqlite")));
        }

        // OK closes the success message before the export starts.
        app.tap("OK");
        app.tap("Export app state");
        app.tap("Export");
        assertEquals(1, AppStorage2.storageDirectory().listFiles((dir, name) -> name.startsWith("app_state_")).length);
    }
}
