/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DXFLayer {
    private final String name;
    private final Map<String, List<DXFEntity>> entities = new HashMap<>();

    DXFLayer(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    /** The entities of one type (e.g. "LINE") on this layer, or null when there are none. */
    public List getDXFEntities(String type) { return entities.get(type); }

    void addDXFEntity(String type, DXFEntity entity) {
        List<DXFEntity> list = entities.get(type);
        if (list == null) {
            list = new ArrayList<>();
            entities.put(type, list);
        }
        list.add(entity);
    }
}
