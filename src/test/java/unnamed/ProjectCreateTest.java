/*
 * Drives the app to create, rename and name-check projects, and reads the result from the
 * database. projectNames and project run their DAO query on a fresh single-thread executor and
 * block on get, so the query runs off the test's own thread. Other tests reuse both helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: create a project (toolbar "New project", then its name) and rename it; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCreateTest {
    /**
     * The names come back in the order the DAO's getAll returns them.
     */
    static List<String> projectNames() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getProjectDao().getAll()
                .stream().map(ProjectEntity::getName).collect(Collectors.toList())).get();
    }

    static ProjectEntity project(String name) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getProjectDao().findByName(name)).get();
    }

    @Test
    public void newProjectIsNamedOpenedAndRenamed() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Alpha", "Project zero point not set", "Targets")));
        app.openDrawer();
        app.tap("Projects");
        app.longPress("Alpha");
        app.tap("Rename project");
        app.type("Beta");
        app.tap("OK");
        // Only "Beta" is left, so the rename replaced the name rather than adding a project.
        assertEquals(List.of("Beta"), projectNames());
        assertTrue(app.texts().toString(), app.texts().contains("Beta"));
    }

    @Test
    public void renameConfirmedUnchangedKeepsTheName() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        app.openDrawer();
        app.tap("Projects");
        app.longPress("Alpha");
        app.tap("Rename project");
        // OK is tapped without typing, so the dialog's prefilled name is confirmed as it stands.
        app.tap("OK");
        assertEquals(List.of("Alpha"), projectNames());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        // The app starts without a named project; the OK tap answers the first dialog it shows.
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("Projects");
        app.tap("New project");
        // A name of only blanks counts as empty.
        app.type("  ");
        app.tap("Create");
        // The "Project name" prompt is still on screen, so the create dialog did not close.
        assertTrue(app.texts().toString(), app.texts().contains("Project name"));
        // The single row is the one named "New project", so no project with the blank name was
        // added.
        assertEquals(List.of("New project"), projectNames());
    }
}
