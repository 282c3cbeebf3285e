/*
 * Round-trips the default shared preferences through SettingsArchive. write puts them into a byte
 * stream, and read parses it back into a ReadResult. Success carries a key-to-value map, and input
 * that is not an archive gives Failure instead of an exception.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A settings backup keeps each setting with its type; anything that is no backup is refused. */
@RunWith(RobolectricTestRunner.class)
public class SettingsArchiveTest {

    @Test
    public void backupReadsBackEverySettingWithItsType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit stores synchronously, so every value is in place before write reads the
        // preferences.
        prefs.edit().putString("key_borehole_angles", "0,90").putInt("key_gps_count", 12)
                .putFloat("key_field_filter_min", -1.5f).putBoolean("key_gps_filter", true)
                .putStringSet("scales", new HashSet<>(Arrays.asList("10", "20"))).commit();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        SettingsArchive.write(context, out);
        // The archive goes only through an in-memory byte array, so no file is involved.
        SettingsArchive.ReadResult result = SettingsArchive.read(new ByteArrayInputStream(out.toByteArray()));

        assertTrue(result instanceof SettingsArchive.ReadResult.Success);
        java.util.Map<String, Object> values = ((SettingsArchive.ReadResult.Success) result).getValues();
        assertEquals("0,90", values.get("key_borehole_angles"));
        // assertEquals on objects compares boxed types. An Integer 12 passes, but a Long or a
        // String "12" would fail, so this checks the type survives.
        assertEquals(12, values.get("key_gps_count"));
        assertEquals(-1.5f, values.get("key_field_filter_min"));
        assertEquals(true, values.get("key_gps_filter"));
        // HashSet equality ignores order, so the set passes however the archive lists its members.
        assertEquals(new HashSet<>(Arrays.asList("10", "20")), values.get("scales"));
    }

    @Test
    public void aFileThatIsNoBackupIsRefused() {
        // These plain text bytes hold no zip entries, so read must report Failure.
        SettingsArchive.ReadResult result = SettingsArchive.read(new ByteArrayInputStream("not a zip".getBytes()));

        assertTrue(result instanceof SettingsArchive.ReadResult.Failure);
    }
}
