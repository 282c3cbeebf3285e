package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 55: the settings pages (drawer -> Settings): a map type chosen is stored, read back as the map style
 * and empties the tile cache; a sensor colour changed drops the computed fields; a borehole angle outside
 * 0-359 is refused and the stored angles stay; a GPS count changed is the count the app reads; a value
 * added to the full primary scale list is stored, and the list reads in numeric order; a list dialog open while
 * the screen is recreated still stores the entry picked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPagesTest {

    private AppDriver openSettings() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("Settings");
        return app;
    }

    @Test
    public void aMapTypeChosenIsTheMapStyleAndEmptiesTheTileCache() throws Exception {
        AppDriver app = openSettings();
        File tile = new File(AppStorage2.getTileDirectory(), "1_2.png");
        tile.getParentFile().mkdirs();
        tile.createNewFile();
        app.tap("Map");
        app.tap("Map type");
        app.tap("Satellite");

        assertEquals("mapbox/satellite-v9", PrinotroApp.getInstance().getPreferences().getMapStyle());
        assertFalse(tile.exists());
    }

    @Test
    public void aListOpenWhenTheScreenIsRecreatedStillStoresTheEntryPicked() throws Exception {
        AppDriver app = openSettings();
        app.tap("Map");
        app.tap("Map type");
        // the device rotates, or the app comes back after the system ended it
        app.activity().recreate();
        app.settle();
        app.tap("Satellite");

        assertEquals("mapbox/satellite-v9", PrinotroApp.getInstance().getPreferences().getMapStyle());
    }

    @Test
    public void aSensorColourChangedDropsTheComputedFields() throws Exception {
        AppDriver app = openSettings();
        File evaluated = new File(AppStorage2.storageDirectory(), "project/field/1700000000000.tm");
        evaluated.getParentFile().mkdirs();
        evaluated.createNewFile();
        app.tap("Colours");
        app.tap("Magnetometer positive");
        app.tap("#FF000000");
        app.tap("OK");

        assertFalse(evaluated.exists());
    }

    @Test
    public void aBoreholeAngleOutside0To359IsRefused() throws Exception {
        AppDriver app = openSettings();
        app.tap("Borehole");
        app.tap("Borehole angles");
        app.type("0,45");
        app.tap("OK");
        app.tap("Borehole angles");
        app.type("0,360");
        app.tap("OK");

        assertEquals("Bohrlochwinkel m\u00fcssen zwischen 0 und 359 liegen", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(0, 45), PrinotroApp.getInstance().getPreferences().getBoreholeMdAngles());
    }

    @Test
    public void aGpsCountChangedIsTheCountTheAppReads() throws Exception {
        AppDriver app = openSettings();
        app.tap("GPS");
        app.tap("GPS count");
        app.type("25");
        app.tap("OK");

        assertEquals(25, PrinotroApp.getInstance().getPreferences().getGpsPoints());
    }

    @Test
    public void aScaleValueAddedToTheFullListIsStoredInNumericOrder() throws Exception {
        AppDriver app = openSettings();
        app.tap("Measurement");
        app.tap("Primary scale values");
        app.tap("+");
        app.type("15");
        app.done();

        assertEquals(Arrays.asList("10", "15", "20", "50", "100", "200", "500", "1000", "2000", "5000", "10000"),
                PrinotroApp.getInstance().getPreferences().getMagnetometerScales());
    }
}
