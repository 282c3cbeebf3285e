package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import androidx.test.platform.app.InstrumentationRegistry;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 24: borehole survey with the simulated carrier system (one probe ticked, as a borehole is measured with
 * one probe; the device's Bluetooth is on) on a 2 m by 2 m field with a square plan of 1 m (boreholes 0 to 8),
 * driven with the keyboard as on the device: boreholes 1 and 2 are measured with the live oscilloscope (their
 * depth samples stored), both are multi-selected and shown, the details of borehole 1 are shown, a line of
 * boreholes is added beside the grid and undone, borehole 2 is deleted and the view is fixed on the user.
 * Its rules: a borehole is measured with exactly one probe ticked, and only measured boreholes are multi-selected.
 * The dialog asking for the field orientation (two boreholes given GPS positions) lets the screen keep its state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class BoreholeSurveyTest {
    @Test
    public void boreholesAreMeasuredSelectedAddedAndDeleted() throws Exception {
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        AppDriver app = new AppDriver(System.out).startWithProject("P1");
        app.openDrawer();
        app.tap("Carrier systems");
        app.tap("Simulated Carrier System");
        for (String probe : new String[] {"Probe 2", "Probe 3", "Probe 4"}) {
            app.run("wait 300");
            app.tap(probe);
        }
        app.openDrawer();
        app.tap("Projects");
        app.tap("P1");
        recordOnSquarePlan(app);
        for (int hole = 1; hole <= 2; hole++) {
            assertTrue(app.texts().contains("Borehole " + hole));
            app.tap("@id/button_toggle_geometry");
            app.run("wait 3000");
            app.tap("@id/button_toggle_geometry");
            app.run("wait 2000");
            app.back();
        }
        List<BoreholeEntity> rows = boreholes();
        assertTrue(rows.get(1).hasMeasurements() && rows.get(2).hasMeasurements() && !rows.get(3).hasMeasurements());
        SensorTrackEntity track = Executors.newSingleThreadExecutor().submit(() -> DaoRegistry.boreholeDao().getSensorTracks(rows.get(1).getId()).get(0)).get();
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> DaoRegistry.trackStore().getPoints(track.getId()).size()).get() > 10);
        // the samples lie down the borehole, so its peak values are taken from them
        assertTrue(track.getMaxPeakValue() >= track.getMinPeakValue());

        for (String[] step : new String[][] {{"22", "Start multiple selection"}, {"21", "Add to selection"}}) {
            app.keyFocus("@id/content_container");
            app.run("key " + step[0]);
            app.run("key 111");
            app.tap(step[1]);
        }
        app.tap("@id/bottombar_button_show");
        app.run("wait 1000");
        // the oscilloscope shows a column for each of the two selected boreholes, titled with its number
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Borehole 1", "Borehole 2")));
        app.back();
        app.keyFocus("@id/content_container");
        app.run("key 111");
        app.tap("End multiple selection");
        app.run("key 111");
        app.tap("Show borehole details");
        app.run("wait 1000");
        assertTrue(app.texts().contains("1.00 x 0.00 m"));
        app.back();
        app.run("wait 1000");

        app.keyFocus("@id/content_container");
        app.run("key 111");
        app.tap("Add boreholes");
        app.tap("Add boreholes to the right");
        app.tap("Whole line");
        app.run("wait 1000");
        assertEquals(12, boreholes().size());
        assertEquals(3f, boreholes().get(11).getPosition().getX(), 1e-6f);
        app.tap("@id/bottombar_button_undo");
        app.run("wait 1000");
        assertEquals(9, boreholes().size());
        app.tap("@id/bottombar_button_fix");

        app.keyFocus("@id/content_container");
        app.run("key 22");
        app.tap("@id/bottombar_button_delete");
        app.tap("Delete");
        app.run("wait 1000");
        assertEquals(8, boreholes().size());
        assertTrue(boreholes().stream().noneMatch(borehole -> borehole.getNumber() == 2));
    }

    @Test
    public void aBoreholeIsMeasuredWithOneProbeAndOnlyMeasuredBoreholesAreMultiSelected() throws Exception {
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        AppDriver app = new AppDriver(System.out).startWithProject("P1");
        // a surface field made before does not keep the square plan from its boreholes (0 to 8)
        app.menu("New field");
        app.tap("Create");
        app.tap("Field without GPS");
        app.back();
        app.back();
        app.tap("P1");
        recordOnSquarePlan(app);
        assertEquals(9, boreholes().size());
        // all four probes of the simulated carrier system are ticked
        app.tap("@id/button_toggle_geometry");
        assertEquals("Select exactly one probe for a borehole measurement.", app.toast());
        assertEquals(MeasurementController.MeasurementState.Idle, PrinotroApp.getInstance().getMeasurementController().getState());
        assertTrue(boreholes().stream().noneMatch(BoreholeEntity::hasMeasurements));
        app.keyFocus("@id/content_container");
        app.run("key 111");
        app.tap("Start multiple selection");
        assertEquals("This borehole has not been measured yet", app.toast());
    }

    @Test
    public void theScreenAskingForTheFieldOrientationKeepsItsStateWhenTheUserSwitchesApps() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("P1");
        recordOnSquarePlan(app);
        // boreholes 1 and 2 get GPS positions: the first becomes the base, the second asks for the orientation
        for (String[] position : new String[][] {{"50.1", "6.2"}, {"50.10001", "6.20002"}}) {
            app.run("key 111");
            app.tap("Show borehole details");
            app.run("wait 1000");
            app.tap("@id/pick_position_button");
            app.tap("0.00000000");
            app.type(position[0]);
            app.tap("0.00000000");
            app.type(position[1]);
            app.tap("OK");
            if (position[0].equals("50.1")) {
                app.tapButton("Apply");
                app.back();
                app.run("wait 500");
                app.keyFocus("@id/content_container");
                app.run("key 22");
            }
        }
        assertTrue(app.texts().contains("Field orientation"));

        // the system keeps the state of the screen in a parcel while another app is in front
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(app.activity(), state);
        Parcel.obtain().writeBundle(state);
    }

    /** A borehole field of 2 m by 2 m with a square plan of 1 m opens on its RECORD tab, borehole 1 selected. */
    private static void recordOnSquarePlan(AppDriver app) throws Exception {
        app.menu("New field");
        app.tap("Create");
        app.tap("Borehole");
        app.tap("Close");
        for (String side : new String[] {"@id/layout_width", "@id/layout_length"}) {
            app.tap(side);
            app.tap("0.00");
            app.type("2");
            app.tap("OK");
        }
        app.tap("@id/btn_square");
        app.tap("Record");
        app.keyFocus("@id/content_container");
        app.run("key 22");
    }

    private static List<BoreholeEntity> boreholes() throws Exception {
        long fieldId = FieldSelection.getInstance().getCurrent().getFieldId();
        return Executors.newSingleThreadExecutor().submit(() ->
                PrinotroApp.getInstance().getDatabase().getBoreholeDao().getBoreholeEntities(fieldId)).get();
    }
}
