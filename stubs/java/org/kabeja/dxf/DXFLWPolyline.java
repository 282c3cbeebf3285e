/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

/** LWPOLYLINE: the vertices are 10/20 pairs of the entity itself, at the elevation of code 38. */
public class DXFLWPolyline extends DXFPolyline {
    double elevation;

    @Override
    void set(int code, String v) {
        switch (code) {
            case 38: elevation = d(v); break;
            case 10: vertices.add(new DXFVertex(d(v), 0, elevation)); break;
            case 20: if (!vertices.isEmpty()) vertices.get(vertices.size() - 1).y = d(v); break;
            default: super.set(code, v);
        }
    }
}
