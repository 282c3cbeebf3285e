package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PatternLayer {
    /**
     * Shared by every layer, so ids are distinct across instances; for example, the first two
     * layers asking get suffixes 0 and 1.
     */
    public static int nextId;
    public String patternId = null;
    public List entities = new ArrayList();
    public HatchEntity owner;

    // The id is taken from a shared counter the first time it is requested.
    public String getOrCreatePatternId() {
        if (patternId == null) {
            patternId = "HATCH_PATTERN_ID_" + nextId;
            nextId++;
        }
        return patternId;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void setOwner(HatchEntity hatchEntity) {
        owner = hatchEntity;
    }
}
