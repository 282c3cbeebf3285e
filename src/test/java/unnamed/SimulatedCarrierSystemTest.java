package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The simulated carrier system: one tap on the empty carrier-systems screen creates and connects it. */
@RunWith(RobolectricTestRunner.class)
public class SimulatedCarrierSystemTest {
    @Test
    public void tapOnTheEmptyListCreatesAndConnectsTheSimulatedCarrierSystem() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.createSimulatedCarrierSystem();
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(
                "Connected to Simulated Carrier System", "Simulated Carrier System", "GPS")));
    }
}
