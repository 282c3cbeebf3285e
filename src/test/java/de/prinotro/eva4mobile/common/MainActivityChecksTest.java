/*
 * Drives one app start through its start-up checks under Robolectric. The shadowed system is set
 * up first: all-files access is denied, an old package is installed, Bluetooth is on and both
 * location providers are off. AppDriver then starts the app, and the test answers the user choice,
 * the location prompt and the removal prompt in that order.
 */
package de.prinotro.eva4mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.provider.Settings;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.android.ShadowStorageEnvironment;

/**
 * Job 2: the main activity's checks at start. Without all-files access it opens the system's access screen; after
 * the login, with Bluetooth on and the location services off, the user is asked to turn them on; an installed old
 * app (de.prinotro.adam) is offered for removal, and OK asks the system to uninstall it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityChecksTest {
    @After
    public void accessGrantedAgain() {
        // externalStorageManager is a static field, so without this reset it would stay false for
        // later tests in the same JVM.
        ShadowStorageEnvironment.externalStorageManager = true;
    }

    @Test
    public void allFilesAccessOldAppAndLocationServices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowStorageEnvironment.externalStorageManager = false;
        // Registers a settings activity that answers the all-files access action, so the app's
        // intent for it resolves and can be checked as the pending intent below.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AllFilesAccess");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings, filter);
        PackageInfo oldApp = new PackageInfo();
        oldApp.packageName = "de.prinotro.adam";
        shadowOf(context.getPackageManager()).installPackage(oldApp);
        // Bluetooth on with the GPS and network providers both off is the case in which the
        // location prompt must appear.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        AppDriver app = new AppDriver(System.out).start();
        // The access screen is requested at start, before any dialog has been answered.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, app.pendingIntent().getAction());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Remove old app", "Choose a user")));
        app.tap("OK");
        assertTrue(app.texts().toString(), app.texts().contains("Location services off"));
        // "Not now" declined the location prompt, so this OK confirms the removal of the old app.
        app.tap("Not now");
        app.tap("OK");
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, app.pendingIntent().getAction());
        // The uninstall intent names the old package through a package: URI.
        assertEquals("package:de.prinotro.adam", app.pendingIntent().getDataString());
    }
}
