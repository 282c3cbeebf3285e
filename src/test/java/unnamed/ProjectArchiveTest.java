package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 12: archive a project at night and cancel it, then archive it now: once the device charges and idles,
 * ArchiveProjectWorker writes the E4X zip and DeleteProjectWorker removes the project, and the archive is restored.
 * The actions come from the toolbar (touch screen) or the action dialog (hardware keyboard). A project unchanged for more than a week is offered for archiving when
 * the list opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "qwerty")
public class ProjectArchiveTest {
    /** On the project list (hardware keyboard): the project archived now, its work run. */
    static void archiveNow(AppDriver app, String name) throws Exception {
        app.longPress(name);
        app.tap("Archive project");
        app.tap("Now");
        awaitDeletion(app, name);
    }

    /**
     * WorkManager hands the archive job to the job scheduler from its own thread: it is run once it is there, and the
     * work that it hands on deletes the project; both waited for by the clock, as a loaded machine may take minutes.
     */
    static void awaitDeletion(AppDriver app, String name) throws Exception {
        long end = System.currentTimeMillis() + 600_000;
        while (System.currentTimeMillis() < end && !archiveJobPending(app)) app.settle();
        app.runScheduledJobs();
        while (System.currentTimeMillis() < end && ProjectCreateTest.projectNames().contains(name)) app.settle();
    }

    private static boolean archiveJobPending(AppDriver app) throws Exception {
        java.util.Set<String> archives = new java.util.HashSet<>();
        for (WorkInfo work : WorkManager.getInstance(app.activity()).getWorkInfosByTag("ARCHIVE_PROJECT").get()) {
            if (work.getState() == WorkInfo.State.ENQUEUED) archives.add(work.getId().toString());
        }
        for (android.app.job.JobInfo job : app.activity().getSystemService(android.app.job.JobScheduler.class).getAllPendingJobs()) {
            if (archives.contains(job.getExtras().getString("EXTRA_WORK_SPEC_ID"))) return true;
        }
        return false;
    }

    /** On a touch screen the long press shows the actions in the toolbar: Archive for a project, Restore for an archive. */
    @Test
    @Config(qualifiers = "nokeys")
    public void archiveAtNightIsCancelledAndArchiveNowWritesTheZip() throws Exception {
        AppDriver app = ProjectRestoreTest.startWithProject("Alpha");
        app.longPress("Alpha");
        app.menu("Archive project");
        app.tap("At night");
        app.longPress("Alpha");
        app.menu("Cancel archival");
        app.tap("OK");
        List<WorkInfo> work = WorkManager.getInstance(app.activity()).getWorkInfosByTag("ARCHIVE_PROJECT").get();
        assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
        app.longPress("Alpha");
        app.menu("Archive project");
        app.tap("Now");
        // edit mode is left: the toolbar's "Edit" label goes with it
        assertFalse(app.texts().toString(), app.texts().contains("Edit"));
        awaitDeletion(app, "Alpha");
        assertTrue(new File(AppStorage.getArchiveDir(), "Alpha.e4x").isFile());
        assertEquals(List.of(), ProjectCreateTest.projectNames());
        app.settle();
        app.longPress("Alpha");
        app.menu("Restore project");
        for (int i = 0; i < 10 && ProjectCreateTest.projectNames().isEmpty(); i++) app.settle();
        assertEquals(List.of("Alpha"), ProjectCreateTest.projectNames());
    }

    @Test
    public void staleProjectIsOfferedWhenTheListOpens() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        long id = ProjectCreateTest.project("Alpha").getId();
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getOpenHelper()
                .getWritableDatabase().execSQL("UPDATE projectsmod SET time = ? WHERE entityId = ?", new Object[] {eightDaysAgo, id})).get();
        app.openDrawer();
        app.tap("Projects");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Archive projects", "Last change: " + new java.text.SimpleDateFormat("dd.MM.yyyy")
                .format(new java.util.Date(eightDaysAgo)))));
        app.tap("@id/selected");
        app.tap("Now");
        awaitDeletion(app, "Alpha");
        assertTrue(new File(AppStorage.getArchiveDir(), "Alpha.e4x").isFile());
    }
}
