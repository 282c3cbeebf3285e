/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

import java.io.BufferedReader;
import java.io.IOException;

/** Reads the ENTITIES section of a DXF file (group code and value lines) into a DXFDocument, by layer. */
public final class DXFReader {
    private DXFReader() {
    }

    /**
     * Unlike kabeja's parser, which also keeps header variables, tables and blocks, only entities
     * are collected, and lines are read in pairs as code then value.
     */
    public static DXFDocument read(BufferedReader in) throws IOException {
        DXFDocument document = new DXFDocument();
        boolean sectionStart = false;
        boolean inEntities = false;
        DXFEntity current = null;
        String type = null;
        String layer = "0";
        DXFPolyline openPolyline = null;
        String openLayer = null;
        String codeLine;
        String value;
        while ((codeLine = in.readLine()) != null && (value = in.readLine()) != null) {
            int code = Integer.parseInt(codeLine.trim());
            if (code != 0) {
                if (sectionStart && code == 2) {
                    inEntities = "ENTITIES".equals(value.trim());
                } else if (current != null) {
                    if (code == 8) {
                        layer = value.trim();
                    } else if (code == 62) {
                        current.color = Integer.parseInt(value.trim());
                    } else if (code == 39) {
                        current.thickness = DXFEntity.d(value);
                    } else {
                        current.set(code, value);
                    }
                }
                sectionStart = false;
                continue;
            }
            // code 0: the entity read so far is complete
            if (current instanceof DXFPolyline && "POLYLINE".equals(type)) {
                openPolyline = (DXFPolyline) current;
                openLayer = layer;
            } else if (current != null && !"VERTEX".equals(type)) {
                document.add(layer, type, current);
            }
            current = null;
            type = value.trim();
            layer = "0";
            sectionStart = "SECTION".equals(type);
            if ("ENDSEC".equals(type)) {
                inEntities = false;
            } else if ("VERTEX".equals(type) && openPolyline != null) {
                DXFVertex vertex = new DXFVertex();
                openPolyline.addVertex(vertex);
                current = vertex;
            } else if ("SEQEND".equals(type) && openPolyline != null) {
                document.add(openLayer, "POLYLINE", openPolyline);
                openPolyline = null;
            } else if (inEntities) {
                current = create(type);
            }
        }
        return document;
    }

    /**
     * Any other type gives null, so that entity is skipped whole, where kabeja also handles types
     * such as ARC and INSERT.
     */
    private static DXFEntity create(String type) {
        switch (type) {
            case "CIRCLE": return new DXFCircle();
            case "LINE": return new DXFLine();
            case "SPLINE": return new DXFSpline();
            case "POLYLINE": return new DXFPolyline();
            case "LWPOLYLINE": return new DXFLWPolyline();
            case "HATCH": return new DXFHatch();
            case "ELLIPSE": return new DXFEllipse();
            case "TEXT": return new DXFText();
            case "MTEXT": return new DXFMText();
            case "POINT": return new DXFPoint();
            default: return null;
        }
    }
}
