package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 36: the target list of a project: targets are created and named in the detail, then the list is sorted by name (Sort menu). */
@RunWith(RobolectricTestRunner.class)
public class TargetListTest {
    @Test
    public void createdTargetsAreNamedAndSortedByName() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.tap("Create");
        app.tap("Targets");
        for (String name : new String[]{"Pipe", "Anchor"}) {
            app.tap("More options");
            app.tap("Create target");
            app.run("wait 300");
            app.tap("@id/target_detail_name");
            app.type(name);
            app.tap("Save");
            app.run("wait 300");
        }
        assertEquals(Arrays.asList("Pipe", "Anchor"), RecordedField.targets());

        app.tap("More options");
        app.tap("Sort");
        List<String> before = app.texts();
        assertTrue(before.toString(), before.indexOf("Anchor") < before.indexOf("Pipe"));
        app.tap("By name");
        // the menu item's check state is the direction: its first choice sorts by name downward
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.indexOf("Anchor") > shown.indexOf("Pipe"));
    }
}
