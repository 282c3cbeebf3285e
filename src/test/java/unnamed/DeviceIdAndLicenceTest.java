/*
 * Plants an ANDROID_ID and two licence files, then opens Settings, then System. It reads the
 * device id dialog and uses Delete licence, checking the toast and that both files are gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.provider.Settings;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 58: Settings -> System: the device id is shown as the ANDROID_ID in groups of four; "Delete licence"
 * deletes the licence files, one of them cut off (the feature toggle is hidden by its resource).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceIdAndLicenceTest {
    @Test
    public void deviceIdIsShownInGroupsOfFourAndTheLicenceFileIsDeleted() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        // The id is set after start but before the dialog opens. Its 16 characters split into four
        // groups of four joined by hyphens.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "abcd1234ef567890");
        // The licence file holds a complete JSON object.
        File licence = new File(Environment.getExternalStorageDirectory(), "prinotro/license.json");
        licence.getParentFile().mkdirs();
        Files.write(licence.toPath(), "{\"version\":1,\"creationDate\":\"x\",\"deviceId\":\"YQ==\",\"signature\":\"x\"}".getBytes(StandardCharsets.UTF_8));
        File cutOff = new File(Environment.getExternalStorageDirectory(), ".vallonlicense/license.json");
        cutOff.getParentFile().mkdirs();
        // This file stops mid-JSON, so deleting it must not rely on parsing its content.
        Files.write(cutOff.toPath(), "{\"version\":1,\"crea".getBytes(StandardCharsets.UTF_8));
        app.tap("OK");
        app.openDrawer();
        app.tap("Settings");
        app.tap("System");
        app.tap("Device ID");
        assertTrue(app.texts().contains("abcd-1234-ef56-7890"));

        app.tap("OK");
        app.tap("Delete licence");
        // Robolectric's ShadowToast returns the text of the most recent toast.
        assertEquals("Licence file deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(licence.exists());
        // Both files must be gone after a single Delete licence.
        assertFalse(cutOff.exists());
    }
}
