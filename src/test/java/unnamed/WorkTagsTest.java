/*
 * Builds one tag set holding both a project and a field target tag, an action label, a name tag
 * and a raw date tag, then checks what parseTag reads back from it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

/** The background task list reads back what a worker's tags say about its target. */
public class WorkTagsTest {

    @Test
    public void fieldTagWinsOverProjectTagAndNameAndDateAreReadBack() {
        // LinkedHashSet keeps the project tag ahead of the field tag, so a FIELD result shows that
        // parsing does not just take the first target tag.
        LinkedHashSet<String> tags = new LinkedHashSet<>(Arrays.asList(
                WorkTags.TargetKind.PROJECT.buildTag(7, "uuid-7"),
                WorkTags.TargetKind.FIELD.buildTag(42, "North"),
                WorkTags.ProjectAction.DELETE_FIELD.getLabel(),
                WorkTags.nameTag("Field North"),
                "#+-date:1700000000000"));

        WorkTags.TaggedWorkInfo info = WorkTags.TargetKind.parseTag(tags);

        assertEquals(WorkTags.TargetKind.FIELD, info.getEntity());
        assertEquals(Long.valueOf(42), info.getId());
        assertEquals("North", info.getTag());
        assertEquals("Field North", info.getName());
        // The number after the date prefix comes back as the date's epoch milliseconds.
        assertEquals(1700000000000L, info.getDate().getTime());
    }
}
