/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf.helpers;

import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFSpline;

public final class DXFSplineConverter {
    private DXFSplineConverter() {
    }

    /** The spline as a polyline through its fit points, or along its control points when it has none. */
    public static DXFPolyline toDXFPolyline(DXFSpline spline) {
        return spline.toPolyline();
    }
}
