package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 51: import a legacy .epr project: its field files (beside it) go with it to the core library, which
 * converts it to E4X; its stand-in knows no EVA2000 layout and answers with an error, which the screen
 * reports, and no project is made.
 */
@RunWith(RobolectricTestRunner.class)
public class EprProjectImportTest {
    @Test
    public void theCoreLibrarysErrorIsShown() throws Exception {
        File epr = new File(Files.createTempDirectory("eva2").toFile(), "old.epr");
        Files.write(epr.toPath(), "EVA2000".getBytes());
        Files.write(new File(epr.getParentFile(), "old.efl").toPath(), "field".getBytes());
        AppDriver app = E4X2ProjectImportTest.openDataTransfer();
        E4X2ProjectImportTest.importFile(app, epr);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(
                "The import failed.", "Import of the project failed.", "No projects")));
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(AppStorage2.getTempDir().toPath())) {
            assertTrue(files.anyMatch(f -> f.endsWith("old.efl")));
        }
    }
}
