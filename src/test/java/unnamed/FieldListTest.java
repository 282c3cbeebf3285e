package unnamed;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: a tap on a project opens its overview: the Project and Targets headers and a row per field with its procedure. */
@RunWith(RobolectricTestRunner.class)
public class FieldListTest {
    /** The project of the list with a field of the given name (as a measured field would be). */
    static AppDriver startWithField(String project, String field) throws Exception {
        AppDriver app = ProjectRestoreTest.startWithProject(project);
        long projectId = ProjectCreateTest.project(project).getId();
        FieldEntity entity = new FieldEntity(projectId, PrinotroApp.getInstance().getCurrentUser().getId(), UUID.randomUUID().toString(), field, new Date());
        entity.setProcedure(MeasurementType.FIELD_NO_GPS);
        Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getFieldDao().insertField(entity)).get();
        app.tap(project);
        return app;
    }

    @Test
    public void overviewShowsHeadersAndFieldRows() throws Exception {
        AppDriver app = startWithField("Alpha", "Field A");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Alpha", "Project zero point not set", "Targets",
                "Field A", "Field position not set", "Field without GPS")));
    }

    /** A field with an origin in metres but no GNSS position shows its easting as East and its northing as North. */
    @Test
    public void overviewShowsTheOriginOfAFieldWithoutPosition() throws Exception {
        AppDriver app = ProjectRestoreTest.startWithProject("Alpha");
        FieldEntity entity = new FieldEntity(ProjectCreateTest.project("Alpha").getId(), PrinotroApp.getInstance().getCurrentUser().getId(), UUID.randomUUID().toString(), "Field A", new Date());
        entity.setProcedure(MeasurementType.FIELD_NO_GPS);
        entity.setPointOfOrigin(Coordinate.of(2, 3));
        Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getFieldDao().insertField(entity)).get();
        app.tap("Alpha");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("East: 2.00m", "North: 3.00m")));
    }
}
