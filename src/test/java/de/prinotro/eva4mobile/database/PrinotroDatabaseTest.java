/*
 * For each test, opens the app's Room database under its own file name with the app's migrations,
 * and closes it afterwards. The test inserts a project, field, borehole and sensor track linked by
 * their generated ids, and reads them back through the DAOs. It then deletes the project and
 * checks that the dependent rows are gone. All DAO work runs on a worker thread through offMain.
 */
package de.prinotro.eva4mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.room.Room;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BoreholeEntity;
import unnamed.DatabaseMigrations;
import unnamed.FieldEntity;
import unnamed.MeasurementType;
import unnamed.ProjectEntity;
import unnamed.SensorTrackEntity;

/** The database as the app builds it opens, validates its schema, and round-trips rows through the DAOs. */
@RunWith(RobolectricTestRunner.class)
public class PrinotroDatabaseTest {
    /**
     * A new instance is built before each test and closed after it.
     */
    private PrinotroDatabase db;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // Room opens the file and checks the schema lazily, on the first DAO call, which happens
        // on the worker thread.
        db = Room.databaseBuilder(context, PrinotroDatabase.class, "prinotro-db")
                .addMigrations(DatabaseMigrations.migrations)
                .build();
    }

    @After
    public void close() {
        // Releases the SQLite connection so the next test's builder opens its own.
        db.close();
    }

    /** DAOs refuse the main thread, as in the app. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // get() blocks until the work ends and rethrows any failure, including a failed assertion,
        // wrapped in ExecutionException, so assertions inside the work still fail the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void projectFieldBoreholeAndTrackRoundTripAndCascade() throws Exception {
        offMain(() -> {
            ProjectEntity project = new ProjectEntity("Site A", "p-uuid", new Date(1000L));
            // The generated row id becomes the field's foreign key on the next line.
            long projectId = db.getProjectDao().insert(project);

            FieldEntity field = new FieldEntity(projectId, 1L, "f-uuid", "Field 1", new Date(2000L));
            field.setProcedure(MeasurementType.BOREHOLE);
            long fieldId = db.getFieldDao().insert(field);

            BoreholeEntity borehole = new BoreholeEntity(fieldId, "b-uuid");
            borehole.setLength(12.5f);
            long boreholeId = db.getBoreholeDao().insert(borehole);
            db.getBoreholeDao().insertSensorTrack(new SensorTrackEntity(boreholeId, null, "t-uuid"));

            assertEquals("Site A", db.getProjectDao().findById(projectId).getName());
            FieldEntity readField = db.getFieldDao().getById(fieldId);
            assertEquals("Field 1", readField.getName());
            assertEquals(MeasurementType.BOREHOLE, readField.getProcedure());
            assertEquals(12.5f, db.getBoreholeDao().getBorehole(boreholeId).getLength(), 0f);
            assertEquals(1, db.getFieldDao().getByProjectId(projectId).size());

            // fields, boreholes and their sensor tracks hang off the project with ON DELETE CASCADE
            db.getProjectDao().deleteById(projectId);
            // A missing row comes back as null rather than an exception.
            assertNull(db.getFieldDao().getById(fieldId));
            assertNull(db.getBoreholeDao().getBorehole(boreholeId));
            // Callable needs a return value; only the assertions matter.
            return null;
        });
    }
}
