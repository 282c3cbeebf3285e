package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 12: archive a project at night and cancel it, then archive it now: once the device charges and idles,
 * ArchiveProjectWorker writes the E4X zip and DeleteProjectWorker removes the project. The actions come from
 * the action dialog (hardware keyboard).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "qwerty")
public class ProjectArchiveTest {
    @Test
    public void archiveAtNightIsCancelledAndArchiveNowWritesTheZip() throws Exception {
        AppDriver app = ProjectRestoreTest.startWithProject("Alpha");
        app.longPress("Alpha");
        app.tap("Archive project");
        app.tap("At night");
        app.longPress("Alpha");
        app.tap("Cancel archiving");
        app.tap("OK");
        List<WorkInfo> work = WorkManager.getInstance(app.activity()).getWorkInfosByTag("ARCHIVE_PROJECT").get();
        assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
        app.longPress("Alpha");
        app.tap("Archive project");
        app.tap("Now");
        app.runScheduledJobs();
        assertTrue(new File(AppStorage.getArchiveDir(), "Alpha.e4x").isFile());
        assertEquals(List.of(), ProjectCreateTest.projectNames());
    }
}
