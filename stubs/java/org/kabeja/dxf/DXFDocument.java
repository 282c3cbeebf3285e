/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DXFDocument {
    final Map<String, DXFLayer> layers = new LinkedHashMap<>();

    public Iterator getDXFLayerIterator() { return layers.values().iterator(); }

    public DXFLayer getDXFLayer(String name) { return layers.get(name); }

    void add(String layerName, String type, DXFEntity entity) {
        DXFLayer layer = layers.get(layerName);
        if (layer == null) {
            layer = new DXFLayer(layerName);
            layers.put(layerName, layer);
        }
        layer.addDXFEntity(type, entity);
    }
}
