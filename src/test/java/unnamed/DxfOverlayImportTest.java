/*
 * Builds small DXF files in memory, writes them to temp files and reads them with DxfParser. The
 * shared read helper runs the suspending readAttachment on its own thread while the test thread
 * keeps draining the main looper. The tests check the returned lines, polyline, circle, text and
 * point, the projection, and that text not valid as UTF-8 is read as Windows-1252.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import de.prinotro.vevacoreinterface.model.ProjectionMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** A DXF overlay read by the app's DxfParser into the shapes the overlay import transforms and stores. */
@RunWith(RobolectricTestRunner.class)
public class DxfOverlayImportTest {

    /**
     * The parser gets this projection and must hand back an equal one.
     */
    private static final ProjectionMeta PROJECTION = new ProjectionMeta(6258, "ETRS89", 25832, "ETRS89 / UTM zone 32N");

    /**
     * DXF alternates group-code and value lines. The input gets an empty HEADER, then the given
     * entities inside ENTITIES, then EOF.
     */
    private static String dxf(String entities) {
        return "0\nSECTION\n2\nHEADER\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n" + entities + "0\nENDSEC\n0\nEOF\n";
    }

    /**
     * A temp file passes the exact bytes to the parser through a file Uri, so the encoding reaches
     * it unchanged.
     */
    private static ParsedOverlay read(byte[] bytes) throws Exception {
        File file = File.createTempFile("overlay", ".dxf");
        Files.write(file.toPath(), bytes);
        return read(new DxfParser(PROJECTION), Uri.fromFile(file));
    }

    /** The overlay file read by the import's parser. */
    static ParsedOverlay read(AttachmentReader parser, Uri uri) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // the parser reports progress on the main thread, so it runs beside the main looper
        Thread worker = new Thread(() -> {
            try {
                // runBlocking calls the suspend function through its continuation argument, and
                // both the progress and error callbacks are ignored.
                result.set(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> parser.readAttachment(uri, Collections.emptyList(),
                                RuntimeEnvironment.getApplication().getContentResolver(),
                                (progress, step) -> Unit.INSTANCE, error -> Unit.INSTANCE, continuation)));
            } catch (InterruptedException e) {
                // Runnable.run cannot throw checked exceptions, so the interruption is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        worker.start();
        // The loop polls every 20 ms and idles the main looper on each pass, until the worker
        // ends.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        // If the worker failed, the reference stays empty and this returns null.
        return (ParsedOverlay) result.get();
    }

    @Test
    public void dxfEntitiesBecomeOverlayShapes() throws Exception {
        // The DXF group codes are 8 for the layer, 10/20/30 for the first point, 11/21/31 for the
        // line end, 90 for the vertex count, 70 with value 1 for closed, 40 for the radius or text
        // height, and 1 for the text.
        ParsedOverlay overlay = read(dxf(
                "0\nLINE\n8\nroads\n10\n1.0\n20\n2.0\n30\n0.0\n11\n4.0\n21\n6.0\n31\n0.0\n"
                        + "0\nLWPOLYLINE\n8\nplots\n90\n3\n70\n1\n10\n0.0\n20\n0.0\n10\n10.0\n20\n0.0\n10\n10.0\n20\n5.0\n"
                        + "0\nCIRCLE\n8\nroads\n10\n3.0\n20\n4.0\n30\n0.0\n40\n2.5\n"
                        + "0\nTEXT\n8\nplots\n10\n7.0\n20\n8.0\n30\n0.0\n40\n1.2\n1\nWell\n"
                        + "0\nPOINT\n8\n0\n10\n9.0\n20\n9.5\n30\n1.0\n").getBytes("UTF-8"));

        List<PolylineShape> lines = overlay.getLineShapes();
        assertEquals(2, lines.size());
        // Their order is not relied on. The LINE is the one with two coordinates.
        PolylineShape line = lines.get(0).getCoordinates().size() == 2 ? lines.get(0) : lines.get(1);
        PolylineShape plot = line == lines.get(0) ? lines.get(1) : lines.get(0);
        assertEquals(new GenericCoordinate(1, 2, 0), line.getCoordinates().get(0));
        assertEquals(new GenericCoordinate(4, 6, 0), line.getCoordinates().get(1));
        // a closed polyline ends where it began
        assertEquals(4, plot.getCoordinates().size());
        assertEquals(plot.getCoordinates().get(0), plot.getCoordinates().get(3));
        // lines of different layers get different ids
        assertEquals(1, Math.abs(line.getShapeId() - plot.getShapeId()));
        assertEquals(2.5, overlay.getCircleShapes().get(0).getRadius(), 0);
        assertEquals("Well", overlay.getTextShapes().get(0).getText());
        // The POINT lies on layer 0 and keeps its z of 1.0.
        assertEquals(new GenericCoordinate(9, 9.5, 1), overlay.getPointShapes().get(0).getCoordinates());
        assertEquals(PROJECTION, overlay.getProjection());
    }

    @Test
    public void dxfThatIsNotUtf8IsReadAsWindows1252() throws Exception {
        // In Windows-1252 the ß is one byte that the following e cannot continue as UTF-8, so
        // decoding as UTF-8 fails.
        ParsedOverlay overlay = read(dxf("0\nTEXT\n8\n0\n10\n0.0\n20\n0.0\n30\n0.0\n40\n1.0\n1\nStraße\n")
                .getBytes(Charset.forName("windows-1252")));
        assertEquals("Straße", overlay.getTextShapes().get(0).getText());
    }
}
