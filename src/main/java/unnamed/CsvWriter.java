/*
 * Base for row writers: subclasses format each row into an Appendable through writeRow, while
 * flushing and closing go to the wrapped Writer.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public abstract class CsvWriter implements RowWriter {

	public final Writer writer;
	public volatile IOException writeError;
	public String separator;

	public CsvWriter(Writer writer, String separator) {
		this.writer = writer;
		this.separator = separator;
	}

	public void writeRows(final Iterable<String[]> rows) {
		StringBuilder builder = new StringBuilder(1024);
		try {
			for(String[] annotationTypes : rows) {
				writeRow(annotationTypes, true, builder);
				// The builder is reused across rows, so it is cleared after each row to keep one
				// row's text out of the next.
				builder.setLength(0);
			}
		} catch (IOException e) {
			// The first IOException ends the loop and is kept here instead of being thrown, so
			// callers must check writeError.
			writeError = e;
		}
	}

	@Override
	public void writeAll(List<String[]> list) {
		writeRows(list);
	}

	@Override
	public void close() throws IOException {
		// Flushing first sends any buffered output before the Writer closes.
		flush();

		writer.close();
	}

	public abstract void writeRow(String[] row, boolean quoteAll, Appendable s) throws IOException;

	@Override
	public void flush() throws IOException {
		writer.flush();
	}

}
