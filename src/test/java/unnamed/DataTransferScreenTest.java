package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 48: the data-transfer screen lists the projects on the device with how many of their fields are
 * chosen for the export, and a tap on a project offers its fields; with nothing on the device it says so;
 * an archived project is listed as its archive.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTransferScreenTest {
    @Test
    public void listsTheProjectsAndOffersTheirFields() throws Exception {
        AppDriver app = E4X2ProjectImportTest.openDataTransfer();
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("E4X", "Import", "Export", "No projects")));

        E4X2ProjectImportTest.importFile(app, E4X2ProjectImportTest.projectZip());
        app.tap("OK");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Imported", "0 of 1 fields selected")));
        app.tap("Imported");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Select the fields to export", "F1")));
        app.tap("OK");
        assertTrue(app.texts().toString(), app.texts().contains("1 of 1 fields selected"));
    }

    /** Archived (job 12, from the project list's action dialog with a hardware keyboard), the project is listed as its archive. */
    @Test
    @Config(qualifiers = "qwerty")
    public void listsAnArchivedProjectAsItsArchive() throws Exception {
        AppDriver app = E4X2ProjectImportTest.withImported(E4X2ProjectImportTest.projectZip());
        app.openDrawer();
        app.tap("Projects");
        app.tap("Cancel");
        ProjectArchiveTest.archiveNow(app, "Imported");
        app.openDrawer();
        app.tap("Data transfer");
        assertTrue(app.texts().toString(), app.texts().contains("Imported (archive)"));
        assertFalse(app.texts().toString(), app.texts().contains("Imported"));
    }
}
