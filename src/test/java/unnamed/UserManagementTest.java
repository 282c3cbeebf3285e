/*
 * Walks one user through the Users screen with AppDriver taps and typing: the new user must appear
 * beside localuser, a tap must make it the app's current user, the rename is looked up through the
 * user DAO, and the deletion is checked only in the shown texts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

/** Job 47: drawer -> Users: add a user (listed and stored), select it, rename it (edit mode, save), delete it (edit mode, remove). */
@RunWith(RobolectricTestRunner.class)
public class UserManagementTest {
    @Test
    public void userIsCreatedSelectedRenamedAndDeleted() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("Users");
        app.menu("Create user");
        // The pause gives the name dialog time to open before the text is typed into it.
        app.waitFor(300);
        app.type("Alice");
        app.tapButton("Create");
        app.waitFor(500);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("localuser", "Alice")));
        app.tap("Alice");
        assertEquals("Alice", PrinotroApp.getInstance().getCurrentUser().getName());

        app.longPress("Alice");
        app.tap("Rename user");
        app.waitFor(300);
        app.type("Bob");
        app.tapButton("Rename");
        app.waitFor(500);
        NamedEntryDao users = PrinotroApp.getInstance().getDatabase().getUserDao();
        // The lookup runs on a single-thread executor, and get() blocks until it returns, so the
        // assertion sees the finished query.
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> users.findByName("Bob")).get());

        app.longPress("Bob");
        app.tap("Delete user");
        app.tapButton("Delete");
        app.waitFor(500);
        assertFalse(app.texts().toString(), app.texts().contains("Bob"));
    }
}
