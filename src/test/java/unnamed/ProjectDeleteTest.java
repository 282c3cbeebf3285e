/*
 * Deletes one database project and one archive file from the project list. It then checks that the
 * project's row and folder are gone and that the archive file has been removed from the archive
 * folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: delete a project (DeleteProjectWorker removes its row and folder) and an archived project's zip. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDeleteTest {
    @Test
    public void deletingRemovesRowFolderAndArchive() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        File zip = new File(AppStorage.getArchiveDir(), "Old.e4x");
        zip.getParentFile().mkdirs();
        // These fixed bytes give the archive file its content, so the list shows it as a project
        // named "Old".
        Files.write(zip.toPath(), new byte[] {80, 75, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        app.openDrawer();
        app.tap("Projects");
        String uuid = ProjectCreateTest.project("Alpha").getUuid();
        File folder = AppStorage2.getProjectDirectory(uuid);
        // The folder is created first; otherwise the later exists check would pass even if
        // deletion never touched it.
        folder.mkdirs();
        app.longPress("Alpha");
        app.tap("Delete project");
        app.tap("Delete");
        // Deletion runs in a worker, so the test settles up to ten rounds and stops as soon as
        // "Alpha" is gone.
        for (int i = 0; i < 10 && ProjectCreateTest.projectNames().contains("Alpha"); i++) app.settle();
        assertEquals(List.of(), ProjectCreateTest.projectNames());
        assertFalse(folder.exists());
        // The archive is listed by its file name without ".e4x".
        app.tap("Old");
        app.tap("Delete project");
        app.settle();
        assertFalse(zip.exists());
    }
}
