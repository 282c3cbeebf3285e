package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import de.prinotro.eva4mobile.host.AppDriver;
import de.prinotro.eva4mobile.measurement.surface.rendering.MapTilesWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 32: turning on the map of a borehole field (project zero point from the simulated GNSS) asks to
 * download its offline tiles; MapTilesWorker fetches the 5x5 tiles at zoom 17 from the tile server (the
 * stand-in on loopback that the tile-server setting points at) into the tile folder, and the map stays
 * switched on under the field (drawn as the device draws: native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTilesDownloadTest {
    @Test
    public void tilesAreDownloadedAndTheMapShown() throws Exception {
        AppDriver app = ProjectZeroPointTest.zeroPointFromGnss(new AppDriver(System.out).startWithProject(null));
        app.menu("New field");
        app.tap("Create");
        app.tap("Borehole");
        app.tap("Close");
        app.tap("View");
        app.tap("@id/cb_map");
        app.tap("Download");
        app.run("wait 5000");
        assertFalse(app.texts().toString(), app.texts().contains("The map tiles could not be downloaded."));
        assertEquals(25, AppStorage2.getTileDirectory().listFiles(MapTilesWorker::isPngFile).length);
        assertTrue(((CheckBox) app.find("@id/cb_map")).isChecked());
    }
}
