package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.FragmentActivity;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 29: after a recorded track, a long press on the field opens its actions: the selection dialog picks the track,
 * its details open in the field drawer, the oscilloscope shows a plot of each of its sensor tracks with their recorded
 * readings, and deleting the
 * track removes its row and its drawing from the field.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackPlotsTest {
    @Test
    public void plotsDetailsAndDeletionOfARecordedTrack() throws Exception {
        AppDriver app = SurfaceMeasurementTest.setUpNewField("Field with GPS");
        app.tap("Record");
        MeasurementContainerFragment container = (MeasurementContainerFragment) ((FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0);
        GeoRefFieldFragment page = (GeoRefFieldFragment) container.getActivePage();
        for (int i = 0; i < 160 && page.currentPosition == null; i++) Thread.sleep(100);
        app.tap("@id/button_toggle_geometry");
        Thread.sleep(3000);
        app.tap("@id/button_toggle_geometry");
        FieldContext field = (FieldContext) container.getCurrentTrack();
        for (int i = 0; i < 480 && (field.getTracks().isEmpty() || field.getTracks().get(0).getSensorTracks().isEmpty()
                || !MeasurementController.getInstance().isIdle()); i++) {
            app.waitFor(250); // the clock runs on, so the page's delayed steps after the stop come
            field = (FieldContext) container.getCurrentTrack();
        }

        app.hold(page.getFieldView());
        app.tap("Select tracks");
        // the list shows the track's row and, below it, the row of its sensor track
        assertTrue(app.texts().toString(), app.texts().contains("0") && app.texts().stream().anyMatch(t -> t.endsWith("VSM 1")));
        app.tap("0");
        app.tap("OK");
        app.hold(page.getFieldView());
        app.tap("Show track details");
        app.waitFor(1000);
        assertTrue(page.drawerLayout.isDrawerOpen(page.getFieldDrawer()));
        assertEquals("Track " + field.getTracks().get(0).getInfo().getVersionNumber().getNumber() + " ",
                page.getFieldDrawer().titleView.getText().toString());
        // a name typed into the drawer is saved as it closes
        app.tap("OK"); // the note on the zero points set by the first track
        app.tap("@id/txt_name");
        app.type("North line");
        app.back();
        app.waitFor(1000);
        long trackId = field.getTracks().get(0).getInfo().getId();
        assertEquals("North line", SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase()
                .getSurfaceTrackDao().findById(trackId).getName()));

        // the sensor tracks' stored compensation (the negated background), which the lock switch adds to the readings
        PrinotroApp.getInstance().getDatabase().getOpenHelper().getWritableDatabase()
                .execSQL("UPDATE surface_sensor_tracks SET compensation = ? WHERE surfaceTrackId = ?", new Object[]{2.5, trackId});
        app.hold(page.getFieldView());
        app.tap("Show oscilloscope");
        OscilloscopeTrackFragment plots = (OscilloscopeTrackFragment) ((NavigationDrawerActivity) app.activity()).getCurrentFragment();
        for (int i = 0; i < 160 && plots.items == null; i++) app.waitFor(100);
        assertEquals(field.getTracks().get(0).getSensorTracks().size(), plots.items.size());
        app.waitFor(500);
        // each column is titled by the track's number and its probe
        int number = field.getTracks().get(0).getInfo().getVersionNumber().getNumber();
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("Track " + number + " VSM 1", "Track " + number + " VSM 2")));
        // the first column plots the first sensor track as loaded from the database, with its recorded readings
        assertEquals(plots.items.get(0), plots.columns.get(0).getOsciBaseView().readings.get(0));
        assertFalse(plots.items.get(0).getPoints().isEmpty());
        app.tap("@id/switch_lock");
        OsciDrawable shown = plots.columns.get(0).getOsciBaseView().getOsciPlotDrawables()[0];
        assertEquals(shown.getValues()[0] + 2.5, shown.shownValue(0), 1e-9);
        app.back();

        app.hold(page.getFieldView());
        app.tap("Delete track");
        app.tap("Delete");
        long fieldId = field.getField().getId();
        for (int i = 0; i < 160 && !((FieldContext) container.getCurrentTrack()).getTracks().isEmpty(); i++) app.waitFor(100);
        assertEquals(0, SurfaceMeasurementTest.inBackground(() -> PrinotroApp.getInstance().getDatabase().getFieldDao()
                .getMeasurementData(fieldId).getSensors().size()).intValue());
        assertTrue(((FieldContext) container.getCurrentTrack()).getTracks().isEmpty());
    }
}
