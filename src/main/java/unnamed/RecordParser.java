package unnamed;

import java.io.File;
import java.util.List;

/** Reads the records of one raw data file of a legacy (E4X1) project. */
public interface RecordParser {
    /** The records of the file; null when it could not be read. */
    List<DataPoint> parse(File file);
}
