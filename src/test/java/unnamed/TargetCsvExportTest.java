/*
 * Exports the targets of the default "New project" as CSV through the Targets menu and checks the
 * file written to AppStorage2.exportDir(), named from the project name plus "_Targets.csv". One
 * test creates its target with TargetListTest's UI helper. The other inserts a target straight
 * into the database with no project position. Both poll until the "Export to" prompt appears
 * before reading the file.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 39: the project's targets are exported as a CSV file (Export as CSV -> Export) and saved on the device. */
@RunWith(RobolectricTestRunner.class)
public class TargetCsvExportTest {
    @Test
    public void targetsAreExportedAsCsvAndSaved() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject(null);
        app.tap("Targets");
        TargetListTest.createTarget(app, "Pipe");
        app.tap("More options");
        app.tap("Export as CSV");
        app.tap("Export");
        // Up to ten polls of 300 ms. If the prompt never appears, this loop does not fail the
        // test; the file read below does.
        for (int i = 0; i < 10 && !app.texts().contains("Export to"); i++) app.run("wait 300");

        String csv = new String(Files.readAllBytes(new File(AppStorage2.exportDir(), "New project_Targets.csv").toPath()));
        // Cells are quoted and separated by semicolons, and the header begins with id and name.
        assertTrue(csv, csv.startsWith("\"id\";\"name\";") && csv.contains("\"0\";\"Pipe\";"));
        app.tap("Save on this device");
        assertTrue(app.texts().toString(), app.texts().contains("Export successful"));
    }

    /** A target without a project position (only a geo position, or none) is exported with an empty depth cell. */
    @Test
    public void targetWithoutProjectPositionIsExported() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject(null);
        Executors.newSingleThreadExecutor().submit(() -> {
            long projectId = PrinotroApp.getInstance().getDatabase().getProjectDao().findByKey("New project").getId();
            Target2 target = new Target2(0L, projectId, TargetState.NEW, SensorType.MAGNETOMETER, "Pipe", new VersionNumber(0, ""));
            // Set to null so the export must handle a target with no project position.
            target.position = null;
            return PrinotroApp.getInstance().getDatabase().getTargetDao().insertTarget(target);
        }).get();
        app.tap("Targets");
        app.tap("More options");
        app.tap("Export as CSV");
        app.tap("Export");
        for (int i = 0; i < 10 && !app.texts().contains("Export to"); i++) app.run("wait 300");

        File csv = new File(AppStorage2.exportDir(), "New project_Targets.csv");
        // The toast text becomes the failure message when the file is missing.
        assertTrue(app.toast(), csv.exists() && new String(Files.readAllBytes(csv.toPath())).contains("\"Pipe\";"));
    }
}
