/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.List;

/** POLYLINE (its VERTEX entities follow it) and LWPOLYLINE (vertices as 10/20 pairs). */
public class DXFPolyline extends DXFEntity {
    final List<DXFVertex> vertices = new ArrayList<>();
    int flags;

    public int getVertexCount() { return vertices.size(); }

    public DXFVertex getVertex(int index) { return vertices.get(index); }

    public void addVertex(DXFVertex vertex) { vertices.add(vertex); }

    public boolean isClosed() { return (flags & 1) != 0; }

    @Override
    void set(int code, String v) {
        switch (code) {
            case 70: flags = Integer.parseInt(v.trim()); break;
        }
    }
}
