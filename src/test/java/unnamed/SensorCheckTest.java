package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 30: the sensor check from the drawer shows the live oscilloscope of the simulated carrier system's probe (drawn
 * on the screen, its scale in the probe's unit), the
 * right-hand drawer with the MD and MAG scale spinners and the raw GPS lines dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SensorCheckTest {
    @Test
    public void sensorCheckOfTheSimulatedCarrierSystem() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.createSimulatedCarrierSystem();
        app.openDrawer();
        app.tap("Sensor check");
        assertTrue(app.activity().findViewById(R.id.osci_view) != null);
        assertTrue(app.texts().contains("VSM 1"));
        // the magnetometer's scale in its unit; its oscilloscope draws frames, which the screen shows
        assertTrue(app.texts().toString(), app.texts().contains("10 nT"));
        app.run("wait 500");
        android.view.View osci = app.activity().findViewById(R.id.osci_view);
        int[] at = new int[2];
        osci.getLocationInWindow(at);
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(app.root().getWidth(), app.root().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        app.root().draw(new android.graphics.Canvas(screen));
        assertEquals(osci.getContext().getColor(R.color.osci_background), screen.getPixel(at[0] + osci.getWidth() / 8, at[1] + osci.getHeight() * 3 / 4));
        app.tap("Scales");
        DrawerLayout drawer = app.activity().findViewById(R.id.sensor_check_drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("10 MD scale", "10 MAG scale")));
        app.tap("Raw sensor lines");
        app.run("wait 2500");
        assertTrue(app.texts().toString(), app.texts().contains("GPS data")
                && app.texts().stream().anyMatch(t -> t.startsWith("$GPGGA,")));
    }
}
