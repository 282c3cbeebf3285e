/*
 * Fills a project with one target, inserted straight into the database, and one note, added
 * through the quick start. It then empties each group by long-pressing its header on the overview
 * and choosing Delete. targets() runs the DAO query on a single-thread executor and blocks on get,
 * as the other tests' helpers do.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: a long press on the Targets or the Media header of the overview, then Delete, removes all targets or all media of the project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTargetsMediaDeleteTest {
    static List<Target2> targets(long projectId) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getTargetDao().getTargetsByProjectId(projectId)).get();
    }

    @Test
    public void allTargetsAndAllMediaOfTheProjectAreDeleted() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        long projectId = ProjectCreateTest.project("Alpha").getId();
        // The first declared SensorType is used; this test needs no particular type.
        Executors.newSingleThreadExecutor().submit(() -> PrinotroApp.getInstance().getDatabase().getTargetDao()
                .insertTarget(new Target2(0, projectId, TargetState.NEW, SensorType.values()[0], "T1", null))).get();
        // This confirms the target exists, so the empty list checked later proves it was deleted.
        assertEquals(1, targets(projectId).size());
        app.tap("@id/quick_start_note");
        app.type("Fence at the north corner");
        app.tap("OK");
        app.longPress("Targets");
        app.tap("Delete");
        // The test settles so the deletion can finish before the database is queried.
        app.settle();
        assertEquals(List.of(), targets(projectId));
        app.longPress("Media");
        app.tap("Delete");
        app.settle();
        assertEquals(List.of(), MediaCaptureTest.media(projectId));
        // With no media left, the overview no longer shows the Media header.
        assertFalse(app.texts().toString(), app.texts().contains("Media"));
    }
}
