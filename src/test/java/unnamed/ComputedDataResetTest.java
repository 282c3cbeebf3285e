/*
 * Each test plants files in the app's storage and runs one reset step directly. The first runs
 * DeleteFieldsTask and reads its result through a callback. The second clears MapTileCache and
 * reads the cache size before and after.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * What the settings page throws away: a colour or filter change drops the evaluation time files
 * (so each field is evaluated again) but keeps the other field files; a map type change empties
 * the tile cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ComputedDataResetTest {

    @Test
    public void deleteFieldsTaskDropsOnlyEvaluationTimeFiles() throws Exception {
        // mkdirs must return true, so the field folder must not exist before the test.
        File evalDir = new File(AppStorage2.storageDirectory(), "project/field");
        assertTrue(evalDir.mkdirs());
        // The .tm file is the evaluation time file to be dropped, and grid.bin stands for the
        // other field files that must survive.
        File timeFile = new File(evalDir, "1700000000000.tm");
        File grid = new File(evalDir, "grid.bin");
        assertTrue(timeFile.createNewFile() && grid.createNewFile());
        // A one-slot array lets the lambda hand back its value, and null means the callback never
        // ran.
        final Boolean[] reported = {null};

        new DeleteFieldsTask(deleted -> {
            reported[0] = deleted;
            return Unit.INSTANCE;
        }).executeOnExecutor(Runnable::run);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, reported[0]);
        assertFalse(timeFile.exists());
        assertTrue(grid.exists());
    }

    @Test
    public void clearingTheTileCacheEmptiesIt() throws Exception {
        File tiles = AppStorage2.getTileDirectory();
        assertTrue(tiles.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(tiles, "1_2.png"))) {
            out.write(new byte[1536]);
        }
        // 1536 bytes divided by 1024 gives 1.5, so the size comes back as the pair "1.5" and
        // KILOBYTE.
        assertEquals("1.5", MapTileCache.getSize().getFirst());
        assertEquals(MapTileCache.SizeUnit.KILOBYTE, MapTileCache.getSize().getSecond());

        MapTileCache.clear();

        assertEquals("0", MapTileCache.getSize().getFirst());
    }
}
