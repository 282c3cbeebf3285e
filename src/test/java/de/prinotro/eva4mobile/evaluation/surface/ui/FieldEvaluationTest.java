package de.prinotro.eva4mobile.evaluation.surface.ui;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppStorage2;
import unnamed.RecordedField;

/** Job 33: the field row's evaluate icon, confirmed, turns a recorded surface field into a reading grid that is shown. */
@RunWith(RobolectricTestRunner.class)
public class FieldEvaluationTest {
    @Test
    public void fieldRowEvaluatesTheFieldIntoAGridImage() throws Exception {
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

        // both grids (compensated and raw) and the rendered image are on disk, and the image is on screen
        assertTrue(Arrays.toString(evalDir.list()), Arrays.stream(evalDir.list()).filter(name -> name.endsWith(".grid")).count() == 2);
        FieldEvaluationFragment shown = (FieldEvaluationFragment) ((FragmentActivity) app.activity()).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FieldEvaluationFragment).findFirst().get();
        assertTrue(shown.fieldView.hasLoadedImage());
    }
}
