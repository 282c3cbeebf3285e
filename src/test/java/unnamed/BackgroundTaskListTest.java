/*
 * Deletes project P1 through the app's list and expects the background-task list to show the
 * deletion by action, name and SUCCEEDED state. A second test sorts export records with the task
 * list's comparator and expects the later date to come first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.MainMenuAdapter;
import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Job 62: a project deleted from the list runs as WorkManager work (DeleteProjectWorker); the hidden background-task list shows it with its name and state. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskListTest {
    @Test
    public void deletedProjectShowsInTheTaskList() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("P1");
        app.waitFor(500);
        // Going back leaves the opened project for the project list, where P1 can be long-pressed.
        app.back();
        app.longPress("P1");
        app.menu("Delete project");
        app.tapButton("Delete");
        // The wait lets the queued delete work finish before the task list is opened.
        app.waitFor(500);
        ((NavigationDrawerActivity) app.activity()).navigateTo(MainMenuAdapter.MenuItem.BACKGROUND_TASKS);
        app.waitFor(500);
        assertTrue(app.texts().toString(), app.texts().contains("DELETE_PROJECT P1 (SUCCEEDED)"));
    }

    @Test
    public void datedTasksAreListedNewestFirst() {
        List<ExportRecord> records = Arrays.asList(
                new ExportRecord(WorkTags.ProjectAction.ARCHIVE_PROJECT, null, null, new Date(1000)),
                new ExportRecord(WorkTags.ProjectAction.DELETE_DIR, null, null, null),
                new ExportRecord(WorkTags.ProjectAction.DELETE_PROJECT, null, null, new Date(2000)));
        // The record with a null date is sorted too, but the test checks only that the record
        // dated 2000 comes before the one dated 1000.
        records.sort(WorkListFragment::compareItems);
        assertEquals(new Date(2000), records.get(0).createdDate);
    }
}
