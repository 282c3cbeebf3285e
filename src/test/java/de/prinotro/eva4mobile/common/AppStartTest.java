package de.prinotro.eva4mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-3: the app starts from the launcher to its main screen, the user is chosen, the default screen shows; a next start keeps the folders. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherOpensCarrierSystemsAfterTheUserIsChosen() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        assertEquals(NavigationDrawerActivity.class, app.activity().getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Choose a user"));
        app.tap("OK");
        app.openDrawer();
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Projects", "Carrier systems",
                "Users", "Settings", "Sensor check", "Data transfer",
                "No carrier system yet. Tap here to create the simulated carrier system.")));
    }

    /** Only the first start clears the app's folders: an archive made in the first session outlives the next start. */
    @Test
    public void anArchiveOutlivesTheNextStart() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        java.io.File archive = new java.io.File(unnamed.AppStorage2.getArchiveDir(), "Alpha.e4x");
        assertTrue(archive.createNewFile());
        java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
        PrinotroApp.getInstance().runAppInit(() -> { started.countDown(); return kotlin.Unit.INSTANCE; });
        for (int i = 0; i < 50 && started.getCount() > 0; i++) app.waitFor(100);
        app.runScheduledJobs();
        assertTrue(archive.exists());
    }
}
