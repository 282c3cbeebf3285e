package de.prinotro.eva4mobile.common.hwkeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: the trigger key (KEYCODE_FOCUS) seen by the accessibility service reaches the activity in front through the
 * key broadcast and its receiver, as a debounced hardware-button press. On the project list it would open the last
 * project; no code sets a last project yet, so the list stays.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareTriggerKeyTest {
    @Test
    public void triggerKeyReachesTheActivityInFront() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("Projects");
        NavigationDrawerActivity activity = (NavigationDrawerActivity) app.activity();
        assertEquals(0L, activity.lastHwButtonTime);
        app.accessibilityKey(KeyEvent.KEYCODE_FOCUS);
        assertTrue(activity.lastHwButtonTime > 0L);
        assertTrue(app.texts().toString(), app.texts().contains("Projects"));
    }
}
