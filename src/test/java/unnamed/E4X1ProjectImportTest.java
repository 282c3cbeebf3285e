package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.E4X2ProjectImportTest.query;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 50: after another project, import a legacy E4X1 project zip (a folder with the binary project file, read
 * through the core library, the targets and media lists beside it and a surface field's raw data): the project
 * with its target, its media file in its folder and the field's readings, copied for its sensor track's probe and
 * stored by the processing worker, which its field's Record map draws; the unpacked zip does not stay beside the projects.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class E4X1ProjectImportTest {
    @Test
    public void importsTheProjectWithItsTargetsAndMedia() throws Exception {
        // the database holds another project first, with its own carrier system and sensor track
        AppDriver app = E4X2ProjectImportTest.withImported(LegacyExportTest.surveyedProjectZip());
        E4X2ProjectImportTest.importFile(app, E4X2ProjectImportTest.zip("legacy.e4x", "Site/Site.bin", "binary",
                "Site/targets.csv", "id;name;x;y;depth;sensor\n1;Pipe;1,5;2;0,8;VSM\n",
                "Site/media.csv", "filename;remark\nphoto.jpg;seen\n", "Site/media/photo.jpg", "jpg",
                "Site/raw_data/F1/surface_field_info.json", "{'value':{'name':'F1','uuid':'f-1','procedure':2,'user':{'name':'Tom'},'contourType':0}}",
                "Site/raw_data/F1/T1/surface_track_info.json", "{'value':{'uuid':'t-1','number':1,'length':5.0,"
                        + "'cartStartPos':{'x':0,'y':0,'z':0},'cartEndPos':{'x':0,'y':5,'z':0}}}",
                "Site/raw_data/F1/T1/vehicle_config.json", "{'value':{'uuid':'v-1','name':'Cart','sepos':{'type':0,'markerDistance':1.0},"
                        + "'devices':[{'sensorName':'VSM','deviceName':'dev','probes':[{'id':7,'dataPos':1}]}]}}",
                "Site/raw_data/F1/T1/S1/sensor_track_info.json", "{'value':{'uuid':'s-1','probeId':7,'dataPos':1}}",
                "Site/raw_data/F1/T1/S1/FLMES_1.csv", "file\ninfo\n1700000000000\ntime,value,unit\n0,12,-09T\n100,15,-09T\n200,9,-09T\n"));
        assertTrue(app.texts().toString(), app.texts().contains("Site"));

        PrinotroDatabase db = PrinotroApp.instance.getDatabase();
        long id = query(() -> db.getProjectDao().findByKey("Site")).getId();
        assertEquals(0.8f, query(() -> db.getTargetDao().getTargetsByProjectId(id)).get(0).getDepth(), 1e-6f);
        MediaEntity media = query(() -> db.getRecordDao().findAllById(id)).get(0);
        assertEquals("seen", media.getRemark());
        // the media file lies in the project's folder, which a delete removes; nothing of the unpacked zip stays beside the projects
        File folder = AppStorage2.getProjectDirectory(media.getProjectUuid());
        assertEquals(new File(folder, "media/photo.jpg").getPath(), media.getPath());
        assertTrue(new File(media.getPath()).isFile());
        assertEquals(java.util.Set.of(folder.getName(), "guid-2"), java.util.Set.of(folder.getParentFile().list()));
        // the track's readings are copied to the folder named after its probe's id, which the processing worker reads
        String readings = query(() -> {
            try (android.database.Cursor c = db.query("SELECT t.fieldId, t.id, s.probeId FROM surfacetracks t JOIN surface_sensor_tracks s ON s.surfacetrackId = t.id WHERE s.uuid = 's-1'", null)) {
                return c.moveToFirst() ? id + "/" + c.getLong(0) + "/" + c.getLong(1) + "/" + c.getLong(2) + "/FLMES_1.csv" : null;
            }
        });
        assertTrue(readings, new File(AppStorage2.getEva4ImportDir(), readings).isFile());
        // the processing worker reads them: the sensor track counts them, and they are the field's samples along the track
        assertEquals("3 9.0..15.0: 12.0@0.0 15.0@2.5 9.0@5.0", query(() -> {
            StringBuilder samples = new StringBuilder();
            try (android.database.Cursor c = db.query("SELECT measurementCount, minPeakValue, maxPeakValue FROM surface_sensor_tracks WHERE uuid = 's-1'", null)) {
                c.moveToFirst();
                samples.append(c.getInt(0)).append(' ').append(c.getDouble(1)).append("..").append(c.getDouble(2)).append(':');
            }
            try (android.database.Cursor c = db.query("SELECT p.value1, p.meterY FROM field_measurement_points p JOIN surface_sensor_tracks s ON s.id = p.sensorTrackId WHERE s.uuid = 's-1' ORDER BY p.time", null)) {
                while (c.moveToNext()) samples.append(' ').append(c.getFloat(0)).append('@').append(c.getFloat(1));
            }
            return samples.toString();
        }));
        // the field's Record map draws the track, in the colour of its largest reading, from the lines the worker stored
        float[] middle = query(() -> {
            try (android.database.Cursor c = db.query("SELECT start_x, (start_y + end_y) / 2 FROM field_measurement_lines l JOIN surface_sensor_tracks s ON s.id = l.sensorTrackId WHERE s.uuid = 's-1'", null)) {
                return c.moveToFirst() ? new float[]{c.getFloat(0), c.getFloat(1)} : null;
            }
        });
        app.tap("OK");
        app.openDrawer();
        app.tap("Projects");
        app.tap("Cancel");
        app.tap("Site");
        app.tap("F1");
        app.tap("Record");
        app.run("wait 1000");
        ChartView view = ((FieldSurveyFragment) ((MeasurementContainerFragment) ((androidx.fragment.app.FragmentActivity) app.activity())
                .getSupportFragmentManager().getFragments().get(0)).getActivePage()).getFieldView();
        view.getTransformationMatrix().mapPoints(middle);
        Bitmap map = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(map));
        assertEquals(RouteRenderer.getInstance().magnetometerScale.colorFor(15), map.getPixel(Math.round(middle[0]), Math.round(middle[1])));
    }
}
