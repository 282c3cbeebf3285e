package unnamed;

import java.util.Date;

/**
 * A row of `projectsmod`: the time of the last change of one of the projects.
 */
public class ProjectUpdateEvent extends BaseEntity {
    public ProjectUpdateEvent(long entityId, Date time) {
        super(entityId, time);
    }
}
