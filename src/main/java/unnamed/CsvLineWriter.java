/*
 * Writes each row as the line CsvFormat produces for it, followed by the separator, and sends the
 * buffered text to the writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

public class CsvLineWriter extends CsvWriter {
    public final CsvFormat formatter;

    public CsvLineWriter(Writer writer, CsvFormat formatter, String separator) {
        super(writer, separator);
        this.formatter = formatter;
    }

    @Override
    public void writeRow(String[] row, boolean withHeader, Appendable dest) throws IOException {
        dest.append(formatter.formatLine(row, withHeader));
        dest.append(separator);
        // Writes everything dest holds, so text already in dest before this call is written again.
        writer.write(dest.toString());
    }
}
