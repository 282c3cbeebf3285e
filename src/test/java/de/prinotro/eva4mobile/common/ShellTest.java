package de.prinotro.eva4mobile.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LogCollector;

/**
 * Job 7: the account name in the drawer header opens the user list; once a field was opened, the header's "last
 * project" and "last field" open that project's overview and the field; back on the main screen asks to exit, and
 * exiting clears the current user. (The info icon's version/licence dialog: see CopyProtectionTest.)
 * Job 8: the hidden touch block asks for the overlay permission, blocks once it is given, and holding left and
 * right leaves it; the battery state reaches the log that reports carry.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    @Test
    public void accountNameOpensTheUsersAndExitClearsTheUser() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.waitFor(1000);
        app.tap("@id/account_name");
        app.waitFor(500);
        assertTrue(app.texts().toString(), app.texts().contains("Users") && !app.texts().contains("Carrier systems"));
        app.back();
        app.tapButton("Exit");
        assertNull(PrinotroApp.getInstance().getCurrentUser());
        assertTrue(app.activity().isFinishing());
    }

    @Test
    public void lastProjectAndLastFieldInTheHeaderOpenThem() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithField("P1", "F1");
        app.openDrawer();
        app.tap("Carrier systems");
        app.openDrawer();
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("P1", "Field (F1)")));
        app.tap("@id/last_project_item");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Project zero point not set", "F1")));
        app.openDrawer();
        app.tap("@id/last_field_item");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Setup", "Record", "View", "F1")));
    }

    @Test
    public void touchBlockAfterTheOverlayPermissionAndBatteryInTheLog() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        NavigationDrawerActivity activity = (NavigationDrawerActivity) app.activity();
        activity.navigateTo(MainMenuAdapter.MenuItem.ENABLE_TOUCH_BLOCK);
        app.tapButton("Settings");
        app.returnFromSettings();
        assertTrue(PrinotroApp.getInstance().getTouchBlockManager().isActive());
        long down = SystemClock.uptimeMillis();
        for (int repeat = 0; repeat <= 5; repeat++) {
            activity.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, repeat));
            activity.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, repeat));
        }
        assertFalse(PrinotroApp.getInstance().getTouchBlockManager().isActive());

        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        app.settle();
        assertTrue(LogCollector.collectLogs(activity).contains("level 42%"));
    }
}
