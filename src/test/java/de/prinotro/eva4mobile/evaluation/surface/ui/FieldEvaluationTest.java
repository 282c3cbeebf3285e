package de.prinotro.eva4mobile.evaluation.surface.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import androidx.fragment.app.FragmentActivity;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppStorage2;
import unnamed.MeasurementController;

/**
 * Job 33: the field row's evaluate icon, confirmed, turns a field recorded from the simulated carrier system
 * (its magnetometer along a 10 m path) into reading grids and an image that is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldEvaluationTest {
    /** On the project overview: the field row evaluated; returns the field's evaluation folder once its image is there. */
    static File evaluate(AppDriver app, long fieldId) throws Exception {
        app.tap("@id/iv_project_overview_eval_icon");
        app.tap("Evaluate");
        File evalDir = AppStorage2.fieldEvalDir(1, fieldId);
        for (int i = 0; i < 30 && !Arrays.stream(evalDir.list()).anyMatch(name -> name.endsWith(".png")); i++) app.run("wait 500");
        app.run("wait 500"); // the image written is then shown
        return evalDir;
    }

    @Test
    public void recordedFieldIsEvaluatedIntoGridsAndAnImage() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver app = new AppDriver(System.out).startWithProject("P1");
        app.menu("New field");
        app.tap("Create");
        app.tap("Field without GPS");
        unnamed.SurfaceMeasurementTest.setUp(app);
        app.tap("Record");
        Thread.sleep(1500); // the devices' first data come in
        app.tap("@id/button_toggle_geometry");
        Thread.sleep(2000);
        app.tap("@id/button_toggle_geometry");
        for (int i = 0; i < 20 && !app.texts().contains("Discard"); i++) app.run("wait 250");
        app.tap("OK"); // the after-measure dialog saves the track
        for (int i = 0; i < 480 && !MeasurementController.getInstance().isIdle(); i++) app.run("wait 250");
        app.openDrawer();
        app.tap("Projects");
        app.tap("P1");
        long field = Executors.newSingleThreadExecutor().submit(() ->
                PrinotroApp.getInstance().getDatabase().getFieldDao().getByProjectId(1).get(0).getId()).get();
        File evalDir = evaluate(app, field);

        // both grids (compensated and raw), the time file and the rendered image are on disk, and the image is on screen
        assertTrue(Arrays.toString(evalDir.list()), Arrays.stream(evalDir.list()).filter(name -> name.endsWith(".grid")).count() == 2);
        assertTrue(Arrays.toString(evalDir.list()), Arrays.stream(evalDir.list()).anyMatch(name -> name.endsWith(".tm")));
        FieldEvaluationFragment shown = (FieldEvaluationFragment) ((FragmentActivity) app.activity()).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof FieldEvaluationFragment).findFirst().get();
        assertTrue(shown.fieldView.hasLoadedImage());
    }

    /** Once the image is shown, the loading indicator no longer covers it. */
    @Test
    public void theLoadingIndicatorIsGoneOnceTheImageIsShown() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("P1");
        long field = unnamed.RecordedField.surface("P1", "Field 1");
        app.openDrawer();
        app.tap("Projects");
        app.tap("P1");
        evaluate(app, field);
        FieldEvaluationFragment shown = (FieldEvaluationFragment) ((de.prinotro.eva4mobile.common.NavigationDrawerActivity) app.activity()).getCurrentFragment();
        assertTrue(shown.fieldView.hasLoadedImage());
        assertFalse(shown.loadingView.isShown());
    }

    /** A scale table that can't be read turns the progress dialog into the error, and its Cancel closes the evaluation. */
    @Test
    public void anUnreadableScaleTableIsShownAsAnErrorThatCancelCloses() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("P1");
        unnamed.RecordedField.surface("P1", "Field 1");
        app.openDrawer();
        app.tap("Projects");
        app.tap("P1");
        app.tap("@id/iv_project_overview_eval_icon");
        // the scale table's query then fails
        PrinotroApp.getInstance().getDatabase().getOpenHelper().getWritableDatabase().execSQL("ALTER TABLE ProbeEntity RENAME TO ProbeEntityGone");
        app.tap("Evaluate");
        for (int i = 0; i < 120 && !app.texts().contains("The evaluation failed."); i++) app.run("wait 250");
        assertTrue(app.texts().toString(), app.texts().contains("The evaluation failed."));
        app.tapButton("Cancel");
        assertFalse(((de.prinotro.eva4mobile.common.NavigationDrawerActivity) app.activity()).getCurrentFragment() instanceof FieldEvaluationFragment);
    }
}
