/* Stand-in for the shapefile reader org.nocrala.tools.gis.data.esri.shapefile (javashapefilereader 1.0, not served): only the members the app calls. */
package org.nocrala.tools.gis.data.esri.shapefile;

import org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException;
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.MultiPointPlainShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads the records of an ESRI .shp file one by one (header: file code 9994, version 1000). */
public class ShapeFileReader {
    private final DataInputStream in;
    private final ShapeType shapeType;

    public ShapeFileReader(InputStream is) throws InvalidShapeFileException, IOException {
        if (is == null) {
            throw new IOException("No input stream");
        }
        in = new DataInputStream(is);
        byte[] header = new byte[100];
        try {
            in.readFully(header);
        } catch (EOFException e) {
            throw new InvalidShapeFileException("Shapefile header too short");
        }
        ByteBuffer buffer = ByteBuffer.wrap(header);
        if (buffer.getInt(0) != 9994) {
            throw new InvalidShapeFileException("Invalid shapefile file code " + buffer.getInt(0));
        }
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (buffer.getInt(28) != 1000) {
            throw new InvalidShapeFileException("Invalid shapefile version " + buffer.getInt(28));
        }
        shapeType = ShapeType.parse(buffer.getInt(32));
    }

    public ShapeType getHeaderShapeType() {
        return shapeType;
    }

    /** The next record, or null at the end of the file. */
    public AbstractShape next() throws IOException, InvalidShapeFileException {
        byte[] recordHeader = new byte[8];
        int read = in.read(recordHeader);
        if (read <= 0) {
            return null;
        }
        if (read < 8) {
            in.readFully(recordHeader, read, 8 - read);
        }
        int contentLength = ByteBuffer.wrap(recordHeader).getInt(4) * 2;
        byte[] content = new byte[contentLength];
        in.readFully(content);
        ByteBuffer buffer = ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
        ShapeType type = ShapeType.parse(buffer.getInt());
        if (type == null) {
            throw new InvalidShapeFileException("Invalid shape type " + buffer.getInt(0));
        }
        switch (type) {
            case POINT:
                return new PointShape(buffer.getDouble(), buffer.getDouble());
            case MULTIPOINT:
                buffer.position(4 + 32);
                return new MultiPointPlainShape(readPoints(buffer, buffer.getInt()));
            case POLYLINE:
            case POLYGON:
                buffer.position(4 + 32);
                int numParts = buffer.getInt();
                int numPoints = buffer.getInt();
                // Each part's starting index is skipped, so all parts come back as one flat point
                // array in this stub; the library keeps the part boundaries.
                buffer.position(buffer.position() + 4 * numParts);
                PointData[] points = readPoints(buffer, numPoints);
                return type == ShapeType.POLYLINE ? new PolylineShape(points) : new PolygonShape(points);
            // Records of the Z, M and multipatch types come back as a bare AbstractShape with only
            // their type in this stub, while the library decodes their coordinates.
            default:
                return new AbstractShape(type);
        }
    }

    private static PointData[] readPoints(ByteBuffer buffer, int count) {
        PointData[] points = new PointData[count];
        for (int i = 0; i < count; i++) {
            points[i] = new PointData(buffer.getDouble(), buffer.getDouble());
        }
        return points;
    }
}
