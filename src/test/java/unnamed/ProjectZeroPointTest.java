package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: the project zero point is taken from the simulated GNSS receiver in the GPS position dialog,
 * saved with the project, shown in its header, and reset again with a long press on the header; typed in
 * decimal degrees, degrees and decimal minutes, or degrees, minutes and seconds it is saved the same way,
 * while a malformed coordinate (latitude 95) is refused: the field shows the error and the dialog stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectZeroPointTest {
    @Test
    public void zeroPointFromGnssIsSavedAndReset() throws Exception {
        AppDriver app = zeroPointFromGnss(new AppDriver(System.out).startWithProject(null));
        // the receiver's fix of that moment, on the simulated walk north from 50.866667
        String shown = app.texts().stream().filter(t -> t.startsWith("Lat: ")).findFirst().orElseThrow(AssertionError::new);
        double latitude = Double.parseDouble(shown.substring(5));
        assertTrue(shown, latitude >= 50.866666 && latitude < 50.8680);
        assertEquals(latitude, project().getState().getLatitude(), 1e-6);
        assertEquals(6.2, project().getState().getLongitude(), 1e-6);

        app.longPress(shown);
        app.tap("OK");
        assertNull(project().getState());
    }

    @Test
    public void typedZeroPointIsSavedInEachFormatAndAMalformedOneRefused() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject(null);
        app.tap("Project zero point not set");
        app.tap("@id/et_decimal_lat");
        app.type("50.5");
        app.tap("@id/et_decimal_long");
        app.type("6.25");
        app.tap("OK");
        assertEquals(6.25, project().getState().getLongitude(), 1e-9);

        app.tap("Lat: 50.50000000");
        app.tap("Decimal degrees");
        app.tap("Degrees, decimal minutes");
        app.tap("@id/et_lat_mm");
        app.type("15.6");
        app.tap("OK");
        assertEquals(50.26, project().getState().getLatitude(), 1e-9);

        app.tap("Lat: 50.26000000");
        app.tap("Degrees, decimal minutes");
        app.tap("Degrees, minutes, seconds");
        app.tap("@id/et_long_dms_degree");
        app.type("7");
        app.tap("OK");
        assertEquals(7.25, project().getState().getLongitude(), 1e-9);

        app.tap("Lat: 50.26000000");
        // degrees with a plus sign do not parse: the position is refused, the dialog stays open
        app.tap("@id/et_lat_dms_degree");
        app.type("+50");
        app.tap("OK");
        assertTrue(app.texts().contains("Set the GPS position"));
        assertEquals(50.26, project().getState().getLatitude(), 1e-9);
        app.tap("@id/et_lat_dms_degree");
        app.type("95");
        app.tap("OK");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Set the GPS position", "Invalid value")));
        assertEquals(50.26, project().getState().getLatitude(), 1e-9);
    }

    /** The open project's zero point taken from the simulated GNSS receiver (the jobs on a located project open with it). */
    static AppDriver zeroPointFromGnss(AppDriver app) throws Exception {
        app.tap("Project zero point not set");
        app.tap("GPS position");
        app.run("wait 2500");
        app.tap("OK");
        return app;
    }

    private static ProjectEntity project() throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> PrinotroApp.getInstance().getDatabase().getProjectDao().findByKey("New project")).get();
    }
}
