package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 54: the exported files go where the chosen option puts them: the app's export folder (saved on this
 * device: E4XExportTest), or a share.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportStorageTest {
    /** The imported project chosen on the data-transfer screen and exported: the storage options are offered. */
    static AppDriver exportProject() throws Exception {
        AppDriver app = E4X2ProjectImportTest.withImported(E4X2ProjectImportTest.projectZip());
        app.tap("Imported");
        app.tap("OK");
        app.tap("Export");
        return app;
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
