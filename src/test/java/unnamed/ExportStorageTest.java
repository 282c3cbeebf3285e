package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 54: the exported files go where the chosen option puts them: the app's export folder, or a share. */
@RunWith(RobolectricTestRunner.class)
public class ExportStorageTest {
    private static AppDriver exportProject() throws Exception {
        AppDriver app = E4X2ProjectImportTest.openDataTransfer();
        E4X2ProjectImportTest.importFile(app, E4X2ProjectImportTest.projectZip());
        app.tap("OK");
        app.tap("Imported");
        app.tap("OK");
        app.tap("Export");
        return app;
    }

    @Test
    public void storedOnTheDevice() throws Exception {
        AppDriver app = exportProject();
        app.tap("Save on this device");
        File folder = new File(Environment.getExternalStorageDirectory(), "prinotro/export");
        assertTrue(app.texts().toString(), app.texts().contains("1 files stored in " + folder));
        assertTrue(new File(folder, "Imported.e4x").isFile());
    }

    @Test
    public void sharedWithAnotherApp() throws Exception {
        AppDriver app = exportProject();
        app.tap("Share");
        Intent share = app.pendingIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Uri file = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertTrue(file.toString(), file.getPath().endsWith("Imported.e4x"));
    }
}
