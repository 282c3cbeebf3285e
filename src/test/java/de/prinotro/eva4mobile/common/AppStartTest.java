package de.prinotro.eva4mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-3: the app starts from the launcher to its main screen, the user is chosen, the default screen shows. */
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
}
