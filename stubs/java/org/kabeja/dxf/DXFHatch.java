/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** HATCH: its polyline boundary paths are kept, each as a closed DXFPolyline; edge-defined paths are skipped. */
public class DXFHatch extends DXFEntity {
    final List<DXFPolyline> loops = new ArrayList<>();
    private boolean inBoundary;
    private DXFLWPolyline current;

    public Iterator<Object> getBoundaryLoops() { return new ArrayList<Object>(loops).iterator(); }

    @Override
    void set(int code, String v) {
        switch (code) {
            case 91: inBoundary = true; break;
            case 92:
                current = null;
                if (inBoundary && (Integer.parseInt(v.trim()) & 2) != 0) {
                    current = new DXFLWPolyline();
                    current.flags = 1;
                    loops.add(current);
                }
                break;
            case 75: inBoundary = false; current = null; break;
            case 10: case 20: if (current != null) current.set(code, v); break;
        }
    }
}
