package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: toolbar "New field" creates a field row, asks its name, then its procedure; without a procedure
 * the new field is removed again. (Choosing one opens the measurement container, job 20.)
 */
@RunWith(RobolectricTestRunner.class)
public class FieldCreateTest {
    @Test
    public void newFieldIsNamedAndAsksForItsProcedure() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        long projectId = ProjectCreateTest.project("Alpha").getId();
        app.tap("New field");
        assertEquals(List.of("New field"), FieldRenameDeleteTest.fieldNames(projectId));
        app.tap("@id/edit_text");
        app.type("Field A");
        app.tap("Create");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Choose the measurement procedure",
                "Borehole", "Field with GPS", "Field without GPS", "Field with SEPOS", "Planned surface")));
        app.tap("Cancel");
        for (int i = 0; i < 10 && !FieldRenameDeleteTest.fieldNames(projectId).isEmpty(); i++) app.settle();
        assertEquals(List.of(), FieldRenameDeleteTest.fieldNames(projectId));
    }
}
