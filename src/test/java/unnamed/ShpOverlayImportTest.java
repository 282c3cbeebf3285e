/*
 * Builds a small shapefile in the ESRI layout in a temp file and parses it with ShpParser through
 * the DXF test's read helper. content starts a little-endian record body with its shape type, and
 * record wraps it in a big-endian record header. shapefile writes the 100-byte header followed by
 * a polyline, a PolyLineZ, a point and a multipoint record. The test checks which records become
 * lines or points and which ids they get.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import de.prinotro.vevacoreinterface.model.ProjectionMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** A shapefile overlay read by the app's ShpParser into the lines and points the overlay import stores. */
@RunWith(RobolectricTestRunner.class)
public class ShpOverlayImportTest {

    private static byte[] record(int number, ByteBuffer content) {
        // Copies only the bytes written so far, so the buffer's unused tail never reaches the
        // file.
        byte[] body = Arrays.copyOf(content.array(), content.position());
        ByteBuffer record = ByteBuffer.allocate(8 + body.length);
        // The record header is big-endian, which is ByteBuffer's default. It holds the record
        // number and the content length in 16-bit words, for example 80 bytes giving 40.
        record.putInt(number).putInt(body.length / 2).put(body);
        return record.array();
    }

    private static ByteBuffer content(int type, int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).putInt(type);
    }

    private static File shapefile() throws Exception {
        // 80 bytes: a 4-byte type, a 32-byte bounding box, the part and point counts, the part
        // start index 0, then the points (1,2) and (3,4).
        ByteBuffer polyline = content(3, 80).putDouble(1).putDouble(2).putDouble(3).putDouble(4)
                .putInt(1).putInt(2).putInt(0).putDouble(1).putDouble(2).putDouble(3).putDouble(4);
        ByteBuffer point = content(1, 20).putDouble(5).putDouble(6);
        // 72 bytes: type, bounding box, point count 2, then the points (7,8) and (9,10).
        ByteBuffer multipoint = content(8, 72).putDouble(7).putDouble(8).putDouble(9).putDouble(10)
                .putInt(2).putDouble(7).putDouble(8).putDouble(9).putDouble(10);
        // Its content holds only the type code, with no geometry after it.
        ByteBuffer polylineZ = content(13, 4);
        byte[][] records = {record(1, polyline), record(2, polylineZ), record(3, point), record(4, multipoint)};
        // The total starts with the 100 header bytes plus each record's 8-byte header and body.
        // The header stores it in 16-bit words.
        int length = 100;
        for (byte[] r : records) {
            length += r.length;
        }
        ByteBuffer header = ByteBuffer.allocate(100);
        header.putInt(0, 9994).putInt(24, length / 2);
        // After the big-endian file code and length, the version and the file's shape type are
        // written little-endian, as the shapefile header lays them out.
        header.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 3);
        File file = File.createTempFile("overlay", ".shp");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            for (byte[] r : records) {
                out.write(r);
            }
        }
        return file;
    }

    @Test
    public void shapefileRecordsBecomeLinesAndPoints() throws Exception {
        Uri uri = Uri.fromFile(shapefile());
        ProjectionMeta projection = new ProjectionMeta(6258, "ETRS89", 25832, "ETRS89 / UTM zone 32N");
        ParsedOverlay overlay = DxfOverlayImportTest.read(new ShpParser(projection), uri);
        assertEquals(uri.getLastPathSegment(), overlay.getName());
        assertEquals(1, overlay.getLineShapes().size());
        assertEquals(Arrays.asList(new GenericCoordinate(1, 2), new GenericCoordinate(3, 4)),
                overlay.getLineShapes().get(0).getCoordinates());
        // the PolyLineZ record is left out and takes no id; a multipoint gives one point per id
        assertEquals(3, overlay.getPointShapes().size());
        // Point ids count the points kept, not the records. The point (5,6) gets 1, and the
        // multipoint's two points get 2 and 3.
        assertEquals(1L, overlay.getPointShapes().get(0).getShapeId());
        assertEquals(3L, overlay.getPointShapes().get(2).getShapeId());
        assertEquals(new GenericCoordinate(9, 10), overlay.getPointShapes().get(2).getCoordinates());
        assertEquals(projection, overlay.getProjection());
    }
}
