package de.prinotro.eva4mobile.evaluation.surface.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppStorage2;
import unnamed.RecordedField;

/** Job 34: a target search over the whole evaluated field stores the target found; undo takes it back. */
@RunWith(RobolectricTestRunner.class)
public class TargetSearchTest {
    @Test
    public void searchInTheWholeFieldStoresTheTargetAndUndoRemovesIt() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.tap("No carrier system yet. Tap here to create the simulated carrier system.");
        app.openDrawer();
        app.tap("Projects");
        app.menu("New project");
        app.type("P1");
        app.tap("Create");
        long field = RecordedField.surface("P1", "Field 1");
        app.openDrawer();
        app.tap("Projects");
        app.tap("P1");
        app.tap("@id/iv_project_overview_eval_icon");
        app.tap("Evaluate");
        File evalDir = AppStorage2.fieldEvalDir(1, field);
        for (int i = 0; i < 30 && !Arrays.stream(evalDir.list()).anyMatch(name -> name.endsWith(".png")); i++) app.run("wait 500");

        app.tap("Search targets");
        app.tap("The whole field");
        app.type("20");
        app.tap("OK");
        for (int i = 0; i < 20 && !app.texts().contains("1 target found"); i++) app.run("wait 500");
        assertEquals(Arrays.asList("T1"), RecordedField.targets());

        app.tap("Undo");
        app.tap("Yes");
        app.run("wait 500");
        assertTrue(RecordedField.targets().isEmpty());
    }
}
