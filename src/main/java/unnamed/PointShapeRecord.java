package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shape record of a single point.
 */
public class PointShapeRecord extends ShapeRecord
{
    /**
     * Creator.
     *
     * @param aRecord The base record.
     * @param inputFileMode The shape type.
     * @param iStream The input stream.
     * @param options The runtime options.
     * @throws IOException If an I/O error occurs.
     * @throws MessageException On wrong content length for this type of records.
     */
    public PointShapeRecord(RecordHeader aRecord,
                            ShapeType inputFileMode,
                            InputStream iStream,
                            final TransferOptions options)
            throws IOException, MessageException
    {
        // The super constructor reads the header, so the length check below must come after it.
        super(aRecord, inputFileMode, iStream, options);
        // Once the transfer is cancelled, the length check is skipped, so cancelling never
        // surfaces as a content error.
        if (!options.isCancelled())
        {
            /* The content length for a point record is 10 16-bit words */
            if (header.getRecordLength() != 10)
            {
                // Ten 16-bit words are 20 bytes: a 4-byte shape type plus two 8-byte coordinates.
                throw new MessageException("Invalid Point shape header's content length. " +
                        "Expected 10 16-bit words but found " + header.getRecordLength() + ". " +
                        ValidationMessages.VALIDATION_HINT);
            }
        }
    }
}
