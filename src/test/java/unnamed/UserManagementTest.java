package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 47: drawer -> Users, add a user by name; the list shows it and the users table holds it. */
@RunWith(RobolectricTestRunner.class)
public class UserManagementTest {
    @Test
    public void createdUserIsListedAndStored() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("Users");
        app.menu("Users add");
        assertTrue(app.texts().toString(), app.texts().contains("New user"));
        app.type("Alice");
        app.tapButton("Create");
        app.waitFor(500);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("localuser", "Alice")));
        NamedEntryDao users = PrinotroApp.getInstance().getDatabase().getUserDao();
        assertNotNull(java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> users.findByName("Alice")).get());
    }
}
