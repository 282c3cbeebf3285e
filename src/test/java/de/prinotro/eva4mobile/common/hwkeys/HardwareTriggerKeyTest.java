package de.prinotro.eva4mobile.common.hwkeys;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: the trigger key (KEYCODE_FOCUS) seen by the accessibility service reaches the activity in front through the
 * key broadcast and its receiver, as a debounced hardware-button press. On the project list it opens the project of
 * the field opened last; on that project's overview, a second press (a second later) opens the field.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareTriggerKeyTest {
    @Test
    public void triggerKeyOpensTheLastProjectThenTheLastField() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithField("P1", "F1");
        app.openDrawer();
        app.tap("Projects");
        assertTrue(app.texts().toString(), !app.texts().contains("Project zero point not set"));

        app.accessibilityKey(KeyEvent.KEYCODE_FOCUS);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("P1", "Project zero point not set", "F1")));
        app.waitFor(1000);
        app.accessibilityKey(KeyEvent.KEYCODE_FOCUS);
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Setup", "Record", "View", "F1")));
    }
}
