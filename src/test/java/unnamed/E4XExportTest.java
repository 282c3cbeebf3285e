package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.E4X2ProjectImportTest.query;

import android.database.Cursor;
import android.os.Environment;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 52: export a project as E4X: a zip with its JSON, its field and its media file, saved in the export
 * folder (job 54), which imports back (over the project on the device) to the same project. A checked
 * archived project is exported as its archive. An export with nothing chosen makes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class E4XExportTest {
    private static File exported() {
        return new File(Environment.getExternalStorageDirectory(), "prinotro/export/Imported.e4x");
    }

    @Test
    public void theExportedZipImportsBackToTheSameProject() throws Exception {
        AppDriver app = ExportStorageTest.exportProject();
        app.tap("Save on this device");
        assertTrue(app.texts().toString(), app.texts().contains("1 files stored in " + exported().getParentFile()));
        try (ZipFile zip = new ZipFile(exported())) {
            for (String entry : new String[] {"project.json", "targets.json", "fields/F1.json", "media.json", "media/photo.jpg"}) {
                assertNotNull(entry, zip.getEntry(entry));
            }
            // the field's comment is its remark
            assertTrue(new String(zip.getInputStream(zip.getEntry("fields/F1.json")).readAllBytes(), "UTF-8").contains("\"Remark\":\"Sued-Ost\""));
        }
        app.tap("OK");

        E4X2ProjectImportTest.importFile(app, exported());
        app.tap("Overwrite");
        app.tap("Confirm");
        app.run("wait 1500");
        assertTrue(app.texts().toString(), app.texts().contains("1 imported, 0 failed"));
        ProjectEntity project = query(() -> PrinotroApp.instance.getDatabase().getProjectDao().findByKey("Imported"));
        assertEquals("guid-1", project.getUuid());
        assertEquals("Pipe", query(() -> PrinotroApp.instance.getDatabase().getTargetDao().getTargetsByProjectId(project.getId())).get(0).getName());
        // the field's geodetic reference point comes back as it was imported
        try (Cursor c = PrinotroApp.getInstance().getDatabase().getOpenHelper().getWritableDatabase()
                .query("SELECT latitude, longitude FROM fields WHERE name = 'F1'")) {
            c.moveToFirst();
            assertEquals(51.00009, c.getDouble(0), 1e-9);
            assertEquals(7.00014, c.getDouble(1), 1e-9);
        }
    }

    /** A checked archived project (job 12) is handed on as its archive, saved in the export folder. */
    @Test
    @Config(qualifiers = "qwerty")
    public void aCheckedArchivedProjectIsExportedAsItsArchive() throws Exception {
        AppDriver app = E4X2ProjectImportTest.withImported(E4X2ProjectImportTest.projectZip());
        app.openDrawer();
        app.tap("Projects");
        app.tap("Cancel");
        ProjectArchiveTest.archiveNow(app, "Imported");
        app.openDrawer();
        app.tap("Data transfer");
        app.tap("Export");
        app.tap("Save on this device");
        assertTrue(app.texts().toString(), app.texts().contains("1 files stored in " + exported().getParentFile()));
        assertTrue(exported().isFile());
    }

    /** An imported project's archive (job 12) holds its present fields and one copy of a photo taken in it. */
    @Test
    @Config(qualifiers = "qwerty")
    public void anImportedProjectsArchiveHoldsItsPresentFieldsAndOneCopyOfItsPhoto() throws Exception {
        AppDriver app = ExportStorageTest.exportProject();
        app.tap("Save on this device");
        app.tap("OK");
        app.openDrawer();
        app.tap("Projects");
        app.tap("Cancel");
        app.tap("Imported");
        app.openDrawer();
        app.tap("@id/quick_start_picture");
        app.pick(File.createTempFile("camera", ".jpg"));
        app.tap("OK");
        app.longPress("F1");
        app.tap("Delete field");
        app.tap("Delete");
        long id = query(() -> PrinotroApp.instance.getDatabase().getProjectDao().findByKey("Imported")).getId();
        for (int i = 0; i < 20 && !FieldRenameDeleteTest.fieldNames(id).isEmpty(); i++) app.settle();
        String photo = MediaCaptureTest.media(id).stream().map(MediaEntity::getFileName).filter(n -> !n.equals("photo.jpg")).findFirst().get();
        app.openDrawer();
        app.tap("Projects");
        ProjectArchiveTest.archiveNow(app, "Imported");
        try (ZipFile zip = new ZipFile(new File(AppStorage.getArchiveDir(), "Imported.e4x"))) {
            assertEquals(List.of("media/" + photo), zip.stream().map(ZipEntry::getName).filter(n -> n.endsWith(photo)).collect(Collectors.toList()));
            assertNull(zip.getEntry("fields/F1.json"));
        }
    }

    @Test
    public void nothingChosenExportsNothing() throws Exception {
        AppDriver app = E4X2ProjectImportTest.withImported(E4X2ProjectImportTest.projectZip());
        app.tap("Export");
        assertFalse(app.texts().toString(), app.texts().contains("Save on this device"));
        assertFalse(exported().exists());
    }
}
