package de.prinotro.eva4mobile.cp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
        assertTrue(app.texts().toString(), app.texts().toString().contains("Unlicensed Version 1.0\nStatus: not started"));
        app.tapButton("Unlock");
        assertTrue(app.texts().toString(), app.texts().toString().contains("Status: searching for the dongle"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45)); // the search gives up after 40 s
        app.settle();
        assertTrue(app.texts().toString(), app.texts().toString().contains("Unlicensed Version 1.0\n\nStatus: dongle not found"));
        assertFalse(PrinotroApp.getInstance().getCopyProtection().isProtectionActive());
    }
}
