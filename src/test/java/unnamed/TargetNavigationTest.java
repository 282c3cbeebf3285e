package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 38: navigation to a target (made through the app's TargetDao) of a project whose zero point came
 * from the simulated GNSS: a long press selects the target in the list, the list's Actions offer
 * "Navigate to target", and the target picker opens on it with its state; after a few seconds of
 * simulated GNSS its compass needle has been turned toward the target, a few metres away.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetNavigationTest {
    @Test
    public void navigationToATargetShowsItsDirection() throws Exception {
        AppDriver app = TargetMapTest.projectWithTarget();
        app.longPress("T1");
        app.tap("More options");
        app.tap("Actions");
        app.tap("Navigate to target");
        app.run("wait 3000");
        TargetPickerFragment picker = (TargetPickerFragment) ((de.prinotro.eva4mobile.common.NavigationDrawerActivity) app.activity()).getCurrentFragment();
        assertEquals("T1", picker.getViewModel().getSelectedTarget().name);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Previous", "T1", "Next", "New")));
        CompassNavigator navigator = picker.getNavigator();
        assertTrue(String.valueOf(navigator.getDistance()), navigator.getDistance() > 0 && navigator.getDistance() < 100);
        assertTrue(navigator.getNavigationCompass().bearing != 0f);
    }
}
