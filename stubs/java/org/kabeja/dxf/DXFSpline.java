/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.List;

public class DXFSpline extends DXFEntity {
    final List<double[]> controlPoints = new ArrayList<>();
    final List<double[]> fitPoints = new ArrayList<>();
    int flags;

    public boolean isClosed() { return (flags & 1) != 0; }

    @Override
    void set(int code, String v) {
        switch (code) {
            case 70: flags = Integer.parseInt(v.trim()); break;
            case 10: controlPoints.add(new double[] {d(v), 0, 0}); break;
            case 20: if (!controlPoints.isEmpty()) controlPoints.get(controlPoints.size() - 1)[1] = d(v); break;
            case 30: if (!controlPoints.isEmpty()) controlPoints.get(controlPoints.size() - 1)[2] = d(v); break;
            case 11: fitPoints.add(new double[] {d(v), 0, 0}); break;
            case 21: if (!fitPoints.isEmpty()) fitPoints.get(fitPoints.size() - 1)[1] = d(v); break;
            case 31: if (!fitPoints.isEmpty()) fitPoints.get(fitPoints.size() - 1)[2] = d(v); break;
        }
    }

    /** Used by DXFSplineConverter: the fit points, or the control points when there are none. */
    public DXFPolyline toPolyline() {
        DXFPolyline polyline = new DXFPolyline();
        for (double[] p : fitPoints.isEmpty() ? controlPoints : fitPoints) {
            polyline.addVertex(new DXFVertex(p[0], p[1], p[2]));
        }
        polyline.flags = flags & 1;
        return polyline;
    }
}
