package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;
import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 49: import an E4X v2 project zip picked on the data-transfer screen: the project (its folder kept
 * in the projects folder), its field with its sensor field, a target, a media item with its file where
 * its row points, a placemark and an annotation, then the field's processing worker, which links the
 * rendered tiles to their track. A zip that holds no project is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class E4X2ProjectImportTest {

    /** A zip made of name/content pairs (single quotes in the content are written as double quotes). */
    static File zip(String name, String... entries) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].replace('\'', '"').getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /** A small E4X v2 project "Imported" (guid-1) with one surface field F1 and one of each project item. */
    static File projectZip() throws Exception {
        return zip("imported.e4x", "project.json", "{'JsonFileVersion':0,'Name':'Imported','Guid':'guid-1','GeodeticReferencePoint':{'Latitude':51.0,'Longitude':7.0,'HeightAboveEllipsoid':0}}",
                "targets.json", "{'JsonFileVersion':0,'Targets':[{'Name':'Pipe','TargetState':0,'SensorName':'VSM','X':1.5,'Y':-2,'Depth':0.8,'Guid':'t-1'}]}",
                "media.json", "{'JsonFileVersion':0,'MediaData':[{'FileName':'photo.jpg','Guid':'m-1'}]}", "media/photo.jpg", "jpg",
                "placemarks.json", "{'JsonFileVersion':0,'PlaceMarks':[{'Text':'Here','Location':{'X':1,'Y':2,'Z':0},'Guid':'p-1'}]}",
                "annotations.json", "{'JsonFileVersion':0,'Annotations':[{'AnnotationType':0,'PrimaryLocation':{'X':1,'Y':1},"
                        + "'SecondaryLocation':{'X':3,'Y':0},'Text':'Note','Guid':'a-1'}]}",
                "fields/F1.json", "{'JsonFileVersion':0,'FieldDescription':{'Name':'F1','Remark':'Sued-Ost'},'FieldType':1,'FieldInformation':{'RecordingType':2},"
                        + "'GeodeticReferencePoint':{'Latitude':51.00009,'Longitude':7.00014,'HeightAboveEllipsoid':0},'Guid':'f-1','SensorFields':[{'SensorName':'VSM','Guid':'sf-1','SensorTracks':[{'Id':'1','Guid':'tr-1',"
                        + "'TrackPoints':[{'X':0,'Y':0},{'X':0,'Y':5}],'Readings':[[1.0,2.0]]}]}]}");
    }

    /** The app as it starts, on the data-transfer screen. */
    static AppDriver openDataTransfer() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.openDrawer();
        app.tap("Data transfer");
        return app;
    }

    /** A database read, off the main thread as Room wants it. */
    static <T> T query(Callable<T> read) throws Exception {
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    static void importFile(AppDriver app, File file) throws Exception {
        app.tap("Import");
        app.pick(file);
        app.run("wait 1500");
    }

    /** The app on the data-transfer screen with the project of that file imported (its report closed). */
    static AppDriver withImported(File file) throws Exception {
        AppDriver app = openDataTransfer();
        importFile(app, file);
        app.tap("OK");
        return app;
    }

    @Test
    public void importsTheProjectWithItsFieldAndItems() throws Exception {
        AppDriver app = openDataTransfer();
        importFile(app, projectZip());
        assertTrue(app.texts().toString(), app.texts().contains("1 imported, 0 failed"));

        PrinotroDatabase db = PrinotroApp.instance.getDatabase();
        ProjectEntity project = query(() -> db.getProjectDao().findByKey("Imported"));
        long id = project.getId();
        assertEquals("guid-1", project.getUuid());
        assertEquals("F1", query(() -> db.getFieldDao().getByProjectId(id)).get(0).getName());
        assertEquals("Pipe", query(() -> db.getTargetDao().getTargetsByProjectId(id)).get(0).getName());
        assertEquals(1, query(() -> db.getPlacemarkDao().findByProjectId(id)).size());
        assertEquals(1, query(() -> db.getAnnotationDao().getAnnotationsByProject(id)).size());
        MediaEntity media = query(() -> db.getRecordDao().findAllById(id)).get(0);
        assertEquals("photo.jpg", media.getFileName());
        // its file stays in the project's folder, the only copy
        assertEquals(new File(AppStorage2.getProjectDirectory("guid-1"), "media/photo.jpg").getPath(), media.getPath());
        assertTrue(media.getPath(), new File(media.getPath()).isFile());
        // the project's files are kept in its folder, not under temp (cleared at every start)
        assertEquals(AppStorage2.getProjectDirectory("guid-1").getPath(), project.getTitle());

        // a second project, whose field (id 2) has its first track (id 1): the track's tiles are linked to it
        app.tap("OK");
        importFile(app, LegacyExportTest.surveyedProjectZip());
        for (WorkInfo work : WorkManager.getInstance(app.activity()).getWorkInfosByTag("PROCESS").get()) {
            assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
        }
        assertEquals(1L, (long) query(() -> {
            try (android.database.Cursor c = db.query("SELECT DISTINCT trackId FROM track_tiles", null)) {
                return c.moveToFirst() && c.getCount() == 1 ? c.getLong(0) : -1L;
            }
        }));
    }

    @Test
    public void eachSensorFieldGetsItsOwnValues() throws Exception {
        withImported(zip("two-sensors.e4x", "project.json", "{'JsonFileVersion':0,'Name':'Two','Guid':'guid-3'}",
                "fields/F3.json", "{'JsonFileVersion':0,'FieldDescription':{'Name':'F3'},'FieldType':1,'Guid':'f-3',"
                        + "'SensorFields':[{'SensorName':'VSM','Guid':'sf-1','SensorRecordingHeight':0.5},{'SensorName':'VMD'}]}"));
        PrinotroDatabase db = PrinotroApp.instance.getDatabase();
        // the second sensor field has no guid and no height of its own: it takes neither from the first
        assertEquals("[sf-1 0.5, other null]", query(() -> {
            java.util.List<String> rows = new java.util.ArrayList<>();
            try (android.database.Cursor c = db.query("SELECT uuid, sensorRecordingHeight FROM import_sensorfields ORDER BY id", null)) {
                while (c.moveToNext()) {
                    rows.add((c.getString(0).equals("sf-1") ? "sf-1" : "other") + " " + c.getString(1));
                }
            }
            return rows.toString();
        }));
    }

    @Test
    public void aFailedImportLeavesNoProject() throws Exception {
        AppDriver app = openDataTransfer();
        // a target without its state fails the import after the project row is written
        importFile(app, zip("broken.e4x", "project.json", "{'JsonFileVersion':0,'Name':'Broken','Guid':'guid-9'}",
                "targets.json", "{'JsonFileVersion':0,'Targets':[{'Name':'Pipe','Guid':'t-9'}]}"));
        assertTrue(app.texts().toString(), app.texts().contains("The import failed."));
        assertEquals(null, query(() -> PrinotroApp.instance.getDatabase().getProjectDao().findByKey("Broken")));
    }

    @Test
    public void aZipWithoutProjectIsRefused() throws Exception {
        AppDriver app = openDataTransfer();
        importFile(app, zip("notes.zip", "notes.txt", "no project"));
        assertTrue(app.texts().toString(), app.texts().contains("The file is not a project."));
        assertTrue(app.texts().contains("No projects"));
        // nothing of it stays beside the projects
        assertEquals(java.util.List.of(), java.util.List.of(new File(AppStorage2.storageDirectory(), "projects").list()));
    }
}
