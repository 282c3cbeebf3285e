package de.prinotro.eva4mobile.cp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 63: after the login the copy-protection service (CPService, bound by CopyProtectionRepository) is there;
 * with no licence file the app is unlicensed, and "Unlock" in the info dialog searches for the dongle over BLE.
 * No dongle answers here, so the search ends in "dongle not found" and the app stays unlicensed.
 */
@RunWith(RobolectricTestRunner.class)
public class CopyProtectionTest {
    @Test
    public void withoutLicenceTheDongleSearchFailsAndTheAppStaysUnlicensed() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("@id/info_icon");
        assertTrue(app.texts().toString(), app.texts().toString().contains("Unlicensed Version 1.0\nStatus:not started"));
        app.tapButton("Unlock");
        assertTrue(app.texts().toString(), app.texts().toString().contains("Status:searching for the dongle"));
        app.waitFor(45000);
        assertTrue(app.texts().toString(), app.texts().toString().contains("Unlicensed Version 1.0\n\nStatus:dongle not found"));
        assertFalse(PrinotroApp.getInstance().getCopyProtection().isProtectionActive());
    }
}
