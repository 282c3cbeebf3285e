/*
 * Reads a record header from a stream through RecordStreams: the record number first, then the
 * record length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class RecordHeader {
    public int _recordNumber;
    public int _recordLength;

    public RecordHeader(InputStream stream, TransferOptions options) throws IOException, MessageException, ParseFailure {
        _recordNumber = RecordStreams.readRecordNumber(stream);
        // The number must equal options.getAttemptCount() unless options report paused. For
        // example, attempt count 3 and record 4 throws before the length is read.
        if (!(options.isPaused() || (_recordNumber == options.getAttemptCount()))) {
            throw new MessageException("Invalid record number. Expected " + options.getAttemptCount() + " but found " + _recordNumber + ".");
        }
        _recordLength = RecordStreams.readRecordLength(stream);
    }

    public int getRecordLength() {return _recordLength;}
}
