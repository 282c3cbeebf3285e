/*
 * Store of SensorConfig entries that can be looked up by string key, read as a list or given a new
 * list.
 */
package unnamed;

import java.util.List;

public interface NodeRepository {
    SensorConfig findNode(String key);

    List<SensorConfig> getNodes();

    void setNodes(List<SensorConfig> nodes);
}
