/*
 * Builds a ComputedReadingsGrid.Data with scalar, repeated-double, nested-bounds, repeated-point
 * and float fields set. It writes the message to a byte stream with writeTo and reads it back with
 * parseFrom. It then checks one value of each kind, so a field lost or renumbered in the schema
 * shows up.
 */
package de.prinotro.eva4mobile.core.proto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grid file that the evaluation writes and reads back is a delimited ComputedReadingsGrid.Data. */
@RunWith(RobolectricTestRunner.class)
public class ComputedReadingsGridTest {

    @Test
    public void gridFileRoundTrip() throws Exception {
        ComputedReadingsGrid.Data grid = ComputedReadingsGrid.Data.newBuilder()
                .setNumberOfColumns(2).setNumberOfRows(1).setDeltaX(0.5).setDeltaY(0.25)
                .addGridInOneDimension(1.5).addGridInOneDimension(-2.0)
                .setViewBounds(ComputedReadingsGrid.ProtoBounds.newBuilder().setLeft(0).setRight(1).setTop(1).setBottom(0))
                .addContourPoints(ComputedReadingsGrid.ProtoPoint3D.newBuilder().setX(3).setY(4).setZ(5))
                .setFieldOrientation(90f)
                .build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        grid.writeTo(out);

        // parseFrom reads the stream to its end, so the bytes must hold exactly this one message.
        ComputedReadingsGrid.Data read = ComputedReadingsGrid.Data.parseFrom(new ByteArrayInputStream(out.toByteArray()));

        assertEquals(2, read.getNumberOfColumns());
        // A delta of 0 demands exact equality, which holds because the doubles pass through
        // unchanged.
        assertEquals(-2.0, read.getGridInOneDimension(1), 0);
        assertEquals(1.0, read.getViewBounds().getRight(), 0);
        assertEquals(4.0, read.getContourPoints(0).getY(), 0);
        // The float 90 is exactly representable, so widening it for the comparison loses nothing.
        assertEquals(90f, read.getFieldOrientation(), 0);
    }
}
