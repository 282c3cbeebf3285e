package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.E4X2ProjectImportTest.query;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 50: import a legacy E4X1 project zip (a folder with the binary project file, read through the core
 * library, and the targets and media lists beside it): the project with its target and its media file.
 */
@RunWith(RobolectricTestRunner.class)
public class E4X1ProjectImportTest {
    @Test
    public void importsTheProjectWithItsTargetsAndMedia() throws Exception {
        AppDriver app = E4X2ProjectImportTest.openDataTransfer();
        E4X2ProjectImportTest.importFile(app, E4X2ProjectImportTest.zip("legacy.e4x", "Site/Site.bin", "binary",
                "Site/targets.csv", "id;name;x;y;depth;sensor\n1;Pipe;1,5;2;0,8;VSM\n",
                "Site/media.csv", "filename;remark\nphoto.jpg;seen\n", "Site/media/photo.jpg", "jpg"));
        assertTrue(app.texts().toString(), app.texts().contains("Site"));

        PrinotroDatabase db = PrinotroApp.instance.getDatabase();
        long id = query(() -> db.getProjectDao().findByKey("Site")).getId();
        assertEquals(0.8f, query(() -> db.getTargetDao().getTargetsByProjectId(id)).get(0).getDepth(), 1e-6f);
        MediaEntity media = query(() -> db.getRecordDao().findAllById(id)).get(0);
        assertEquals("seen", media.getRemark());
        assertTrue(new File(media.getPath()).isFile());
    }
}
