package unnamed;

/** Joins lines of text with newlines, without a newline before the first or after the last line. */
public class LineJoiner {

  public int lineCount = 0;
  public final StringBuilder buffer = new StringBuilder();

  public LineJoiner() {}

  /**
   * Adds {@code line} to the end of the joiner.
   *
   * @param line Line to be added.
   */
  public void appendLine(CharSequence line) {
    // A newline goes before every line but the first. With no lines appended, build returns an
    // empty string.
    if (lineCount != 0) {
      buffer.append('\n');
    }
    buffer.append(line);
    lineCount++;
  }

  /** Returns the joined text. */
  public String build() {
    return buffer.toString();
  }
}
