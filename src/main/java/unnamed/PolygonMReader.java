/*
 * Shape record reader that leaves all reading to AbstractShapeReader and only reports its geometry
 * type as "PolygonM".
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class PolygonMReader extends AbstractShapeReader {

    public PolygonMReader(RecordHeader header, ShapeType type, InputStream input, TransferOptions stringTable) throws IOException,
            MessageException {
        super(header, type, input, stringTable);
    }

    @Override
    public String getGeometryType() {
        return "PolygonM";
    }
}
