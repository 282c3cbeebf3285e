/*
 * Extends poly-shape reading with the Z and measure sections that follow the points in the stream.
 * After the superclass constructor has read parts and points, the header's record length (in
 * 16-bit words) is checked against the size implied by the part and point counts. The constructor
 * then reads, in stream order, the Z range and one Z per point, then the M range and one M per
 * point.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Poly shape with Z and measured values.
 *
 */
public abstract class MeasuredPolyShape extends AbstractPolyShape {

    /**
     * measured arrays
     */
    public double mMin;
    public double mMax;
    public double[] mValues;

    /**
     * z array
     */
    public double zMin; // lower bound of the Z range of the shape.
    public double zMax; // upper bound of the Z range of the shape.
    public double[] zValues;

    public MeasuredPolyShape(AbstractShapeFormat record,
             ShapeType type, InputStream data,
             TransferOptions d) throws IOException, MessageException {
        super(record, type, data, d);

        // When the transfer is cancelled, only the length check is skipped; the Z and M reads
        // still run.
        if (!d.isCancelled()) {
            // Part and point byte counts are halved to get 16-bit words. For example, 2 parts and
            // 10 points give par_end = 38 + 4 = 42 and m_end = 42 + 160 = 202.
            int par_end = 38 + numberOfParts * 4 / 2;
            int m_end = par_end + numberOfPoints * 32 / 2;
            if (header.getRecordLength() != m_end) {
                throw new MessageException(
                        "Invalid " + getShapeTypeName() + " shape header's content length. Expected " + m_end
                                + " 16-bit words (for " + numberOfParts + " parts and " + numberOfPoints
                                + " points) but found " + header.getRecordLength() + ". "
                                + ValidationMessages.VALIDATION_HINT
                );
            }
        }

        // The stream must be positioned just after the point data, because these reads consume it
        // in fixed order.
        zMin = StreamUtils.readDouble(data);
        zMax = StreamUtils.readDouble(data);
        zValues = new double[numberOfPoints];
        for (int i = 0; i < numberOfPoints; i++) {
            zValues[i] = StreamUtils.readDouble(data);
        }

        mMin = StreamUtils.readDouble(data);
        mMax = StreamUtils.readDouble(data);
        mValues = new double[numberOfPoints];
        for (int i = 0; i < numberOfPoints; i++) {
            mValues[i] = StreamUtils.readDouble(data);
        }
    }
}
