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
    /** On the target list: a target created (More options -> Create target) and named in its detail. */
    static void createTarget(AppDriver app, String name) throws Exception {
        int count = RecordedField.targets().size();
        app.tap("More options");
        app.tap("Create target");
        app.run("wait 300");
        // the detail fills in the new target's stored name once it has loaded it: a name typed before that is replaced
        for (int i = 0; i < 100 && !(RecordedField.targets().size() > count && RecordedField.targets().get(count)
                .equals(((android.widget.TextView) app.find("@id/target_detail_name")).getText().toString())); i++) app.run("wait 100");
        app.tap("@id/target_detail_name");
        app.type(name);
        app.tap("Save");
        app.run("wait 300");
        // the name is stored off the main thread: a busy machine takes longer
        for (int i = 0; i < 50 && !RecordedField.targets().contains(name); i++) app.run("wait 100");
    }

    @Test
    public void createdTargetsAreNamedAndSortedByName() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject(null);
        app.tap("Targets");
        createTarget(app, "Pipe");
        createTarget(app, "Anchor");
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
