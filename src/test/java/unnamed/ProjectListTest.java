/*
 * Places an archive file beside a database project and checks that the project list shows both.
 * The archive is listed under its file name without the ".e4x" extension.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: drawer -> Projects lists the projects of the database and the archive zips of the archive folder. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    @Test
    public void listShowsDatabaseProjectsAndArchivedOnes() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        File archive = AppStorage.getArchiveDir();
        // The archive folder may not exist yet, and Files.write does not create missing parent
        // folders.
        archive.mkdirs();
        Files.write(new File(archive, "Old site.e4x").toPath(), new byte[] {80, 75, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        app.openDrawer();
        app.tap("Projects");
        // "Old site" comes from the file "Old site.e4x", not from any database row.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Alpha", "Old site")));
    }
}
