/*
 * Drives the app through AppDriver to rename a field from its long-press menu and then delete it.
 * After each step it checks the field names that fieldNames reads from the database.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: a field is renamed from the toolbar after a long press, then deleted (DeleteFieldWorker). */
@RunWith(RobolectricTestRunner.class)
public class FieldRenameDeleteTest {
    /**
     * Queries the project's fields on a new single-thread executor and blocks on get(), so the
     * database is never read on the calling thread. A query exception surfaces as
     * ExecutionException.
     */
    static List<String> fieldNames(long projectId) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getFieldDao().getByProjectId(projectId)
                .stream().map(FieldEntity::getName).collect(Collectors.toList())).get();
    }

    @Test
    public void fieldIsRenamedThenDeleted() throws Exception {
        AppDriver app = FieldListTest.startWithField("Alpha", "Field A");
        long projectId = ProjectCreateTest.project("Alpha").getId();
        app.longPress("Field A");
        app.tap("Rename field");
        app.type("Field B");
        app.tap("OK");
        assertEquals(List.of("Field B"), fieldNames(projectId));
        assertTrue(app.texts().toString(), app.texts().contains("Field B"));
        app.longPress("Field B");
        app.tap("Delete field");
        app.tap("Delete");
        // The deletion may not be finished when the tap returns, so the app is settled up to 20
        // times until no field is left. The assertion below fails if one remains.
        for (int i = 0; i < 20 && !fieldNames(projectId).isEmpty(); i++) app.settle();
        assertEquals(List.of(), fieldNames(projectId));
    }
}
