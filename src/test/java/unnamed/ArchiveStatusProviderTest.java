/*
 * Feeds the status provider four projects, their tagged archive and delete work, and the listed
 * archive files, then checks the statuses it computes. Running archive work gives
 * CurrentlyArchiving, enqueued work gives PlannedArchival, and a project without work stays None.
 * An archive whose uuid matches no project is added as an Archived entry from the Archive source.
 * Four results with Old fourth means the project whose delete work succeeded is not listed, and
 * the running project's archive adds no second entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project list shows each project's archive or delete state from its tagged work. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveStatusProviderTest {

    /**
     * The id argument is stored only as the entity's size; the uuid is what the work tags and
     * archive names refer to.
     */
    private static ProjectEntity project(long id, String name, String uuid) {
        ProjectEntity entry = new ProjectEntity(name, uuid, new Date());
        entry.setSize(id);
        return entry;
    }

    /**
     * Tags carry the project tag from buildTag, the action name and its timing; data is empty and
     * the run attempt count is zero.
     */
    private static WorkInfo work(WorkInfo.State state, String... tags) {
        return new WorkInfo(UUID.randomUUID(), state, Data.EMPTY, Arrays.asList(tags), Data.EMPTY, 0);
    }

    @Test
    public void statesFollowTheProjectsWork() {
        ProjectEntity idle = project(1, "Idle", "u1");
        ProjectEntity archiving = project(2, "Archiving", "u2");
        ProjectEntity waiting = project(3, "Waiting", "u3");
        ProjectEntity deleted = project(4, "Deleted", "u4");
        ArchiveStatusProvider provider = new ArchiveStatusProvider();
        provider.setProjects(Arrays.asList(idle, archiving, waiting, deleted));
        // Project 2's work is running and project 3's is only enqueued.
        provider.setArchiveWorkInfos(Arrays.asList(
                work(WorkInfo.State.RUNNING, WorkTags.TargetKind.PROJECT.buildTag(2, "u2"), "ARCHIVE_PROJECT", "NOW"),
                work(WorkInfo.State.ENQUEUED, WorkTags.TargetKind.PROJECT.buildTag(3, "u3"), "ARCHIVE_PROJECT", "AT_NIGHT")));
        provider.setProjectWorkInfos(Collections.singletonList(
                work(WorkInfo.State.SUCCEEDED, WorkTags.TargetKind.PROJECT.buildTag(4, "u4"), "DELETE_PROJECT", "BY_USER")));
        // The running archive's zip is already listed; an archive of another project shows as Archived.
        provider.setArchiveNames(Arrays.asList(new ProjectName("/a/Archiving.e4x", "Archiving", "u2"),
                new ProjectName("/a/Old.e4x", "Old", "u9")));

        List<ProjectStatus> statuses = provider.computeStatuses();

        assertEquals(4, statuses.size());
        assertEquals(ProjectStatus.State.None, statuses.get(0).getState());
        assertEquals(ProjectStatus.State.CurrentlyArchiving, statuses.get(1).getState());
        assertEquals(ProjectStatus.State.PlannedArchival, statuses.get(2).getState());
        assertEquals("Old", statuses.get(3).getEntry().getKey());
        assertEquals(ProjectStatus.State.Archived, statuses.get(3).getState());
        assertEquals(ProjectStatus.Source.Archive, statuses.get(3).getSource());
    }
}
