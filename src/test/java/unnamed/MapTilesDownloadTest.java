package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import de.prinotro.eva4mobile.host.AppDriver;

import de.prinotro.eva4mobile.measurement.surface.rendering.MapTilesWorker;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 32: turning on the map of a borehole field (project zero point from the simulated GNSS) asks to
 * download its offline tiles; MapTilesWorker then fetches them from the tile server, which can't be
 * reached here (its address is fixed in the code), so the download fails: the error is shown, the map
 * box is unticked again and no tile is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTilesDownloadTest {
    @Test
    public void tileDownloadRunsAndFailsWithoutTheTileServer() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.tap("No carrier system yet. Tap here to create the simulated carrier system.");
        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.tap("Create");
        app.tap("Project zero point not set");
        app.tap("GPS position");
        app.run("wait 2500");
        app.tap("OK");
        app.menu("New field");
        app.tap("Create");
        app.tap("Borehole");
        app.tap("Close");
        app.tap("View");
        app.tap("@id/cb_map");
        app.tap("Download");
        app.run("wait 3000");
        assertTrue(app.texts().toString(), app.texts().contains("Map tiles download failed"));
        assertFalse(((CheckBox) app.find("@id/cb_map")).isChecked());
        File[] tiles = AppStorage2.getTileDirectory().listFiles(MapTilesWorker::isPngFile);
        assertTrue(tiles == null || tiles.length == 0);
    }
}
