/*
 * Splits one delimited text line into fields and builds output fields, handling quote characters
 * and empty fields according to the QuoteMode. When the line lacks the character held in
 * separator, parseFields does a plain regex split. Otherwise it walks the line with splitLine and
 * then unquotes the fields that hold that character. In multiline mode an incomplete trailing
 * field is kept in pendingLine with a newline and prefixed to the next line, and a null line
 * flushes it as a lone field. Depending on the policy, empty fields may become null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CsvLineParser extends CsvCodec {
  public final String quoteString;
  public final String quoteRegex;
  public static final Pattern REGEX_SPECIAL_CHARS = Pattern.compile("[{}()\\[\\].+*?^$\\\\|]");

  public CsvLineParser(char quoteChar, char separator, QuoteMode mode) {
    super(separator, quoteChar, mode);
    // Regex metacharacters in the separator are backslash-escaped so the split treats it
    // literally. For example, '|' becomes \| while ',' stays as is.
    quoteRegex = REGEX_SPECIAL_CHARS.matcher(Character.toString(separator)).replaceAll("\\\\$0");
    quoteString = Character.toString(quoteChar);
  }

  @Override
  public String quoteField(String value, boolean multiline) {
    String original = value;
    // A null value becomes an empty string unless the policy is NEITHER. Only NEITHER can carry
    // null to the append below, where StringBuilder writes the text null.
    if ((value == null) && !quotePolicy.equals(QuoteMode.NEITHER)) {
      value = "";
    }

    // Twice the value's length leaves room for doubled characters; a null value starts with a
    // capacity of 16.
    StringBuilder builder = new StringBuilder((value == null) ? 16 : value.length() * 2);
    boolean parseAsMultiLine = (value != null && value
      .contains(Character.toString(getSeparator()))) ? true : false;
    boolean shouldQuote = multiline || needsQuoting(original, parseAsMultiLine);

    if (parseAsMultiLine) {
      // Each occurrence is doubled, so a;b becomes a;;b when ';' is the separator.
      value = value.replaceAll(Character.toString(getSeparator()),
        Character.toString(getSeparator()) + Character.toString(getSeparator()));
    }

    if (shouldQuote) {
      builder.append(getSeparator());
    }

    builder.append(value);

    if (shouldQuote) {
      builder.append(getSeparator());
    }

    return builder.toString();
  }

  @Override
  public String[] parseFields(String line, boolean multiline) {
    // drop any pending line when not parsing multiline input
    if (!multiline && pendingLine != null) {
      pendingLine = null;
    }

    if (line == null) {
      // At end of input, any carried-over partial field is returned once as a one-element array
      // and then cleared. With nothing carried over, null means there are no more fields.
      if (pendingLine != null) {
        String s = pendingLine;
        pendingLine = null;
        return new String[] {s};
      } else {
        return null;
      }
    }

    if (multiline && pendingLine != null) {
      line = pendingLine + line;
    }

    // Start with a fresh pending line
    pendingLine = null;

    String[] fields;
    if (!StringTools.contains(line, separator)) {
      // split on delimiter
      fields = splitOnDelimiter(line);
      nullifyEmptyFields(fields);
    } else {
      // Line contains quotes: split with quote awareness, then unquote the quoted fields
      fields = splitLine(line, multiline);
      nullifyEmptyFields(fields);

      for (int i = 0; i < fields.length; i++) {
        if (StringTools.contains(fields[i], separator)) {
          fields[i] = unquoteField(fields[i]);
        }
      }
    }
    return fields;
  }

  public final String[] splitOnDelimiter(String line) {
    // Limit -1 keeps trailing empty strings, so a,b, splits into three fields with an empty last
    // one.
    return line.split(quoteRegex, -1);
  }

  public final String unquoteField(String field) {
    if (!hasSingleQuote(field) && StringTools.startsWith(field, quoteString)) {
      field = StringTools.removeStart(field, quoteString);
      if (StringTools.endsWith(field, quoteString)) {
        field = StringTools.removeEnd(field, quoteString);
      }
    }

    // Collapse doubled quotes into single ones
    field = StringTools.replace(field, quoteString + quoteString,
      quoteString);

    // An empty field left after unquoting becomes null under BOTH or EMPTY_QUOTES.
    if (field.isEmpty() && (quotePolicy.equals(QuoteMode.BOTH)
      || quotePolicy.equals(QuoteMode.EMPTY_QUOTES))) {
      field = null;
    }

    return field;
  }

  public final boolean isPartialField(List<String> fields) {
    // Only the last field is checked, because a partial field can only end the line.
    String currentEntry = fields.get(fields.size() - 1);

    return isOpenQuoted(currentEntry) || hasSingleQuote(currentEntry) || hasUnmatchedQuote(currentEntry);
  }

  public final String[] splitLine(String line, boolean multiline) {
    List<String> fields = new ArrayList<>();
    int closingQuote = 0;
    int opening = 0;
    int separatorIndex = 0;

    // closingQuote is the cursor: each pass emits one field and moves the cursor one past the
    // position it found.
    while (closingQuote < line.length()) {
      opening = line.indexOf(quoteChar, closingQuote);
      separatorIndex = line.indexOf(separator, closingQuote);

      if (opening == -1) {
        fields.add(line.substring(closingQuote));
        closingQuote = line.length();
        continue;
      }

      // A separator at the cursor, at or before the next quote, starts a field whose end
      // findClosingQuote locates. The field keeps its opening character, and when no end is found
      // it takes the rest of the line.
      if (separatorIndex != -1 && separatorIndex <= opening
        && separatorIndex == closingQuote) {
        opening = findClosingQuote(line, closingQuote);
        fields.add(opening < line.length() ? line.substring(separatorIndex, opening)
          : line.substring(separatorIndex));
      } else {
        fields.add(line.substring(closingQuote, opening));
      }
      closingQuote = opening + 1;
    }

    // handle multiline if needed
    if (multiline && isPartialField(fields)) {
      String partialField = fields.get(fields.size() - 1);

      // separate the partial field from the rest and store it in pendingLine
      pendingLine = partialField + '\n';

      // remove the partial field from the parsed fields
      fields.remove(fields.size() - 1);
    } else if (line.lastIndexOf(quoteChar) == line.length() - 1) {
      // A line ending in the quote character gets an empty trailing field, since the loop stops
      // before anything could follow it.
      fields.add("");
    }
    return fields.toArray(new String[fields.size()]);
  }

  public final boolean isOpenQuoted(String field) {
    return field.startsWith(Character.toString(separator)) && !field.endsWith(Character.toString(separator));
  }

  public final boolean isInBounds(String line, int closingQuote) {
    // Also requires at least one following character, so callers can read charAt(index + 1)
    // without going past the end.
    return (closingQuote != -1 && closingQuote < line.length() - 1);
  }

  public final int findClosingQuote(String line, int closingQuote) {
    closingQuote = line.indexOf(separator, closingQuote + 1);

    boolean newLineFound = false;
    while (isInBounds(line, closingQuote)) {
      if (!newLineFound && line.charAt(closingQuote + 1) == quoteChar) {
        return closingQuote + 1;
      }

      // Moves to the next occurrence, toggling newLineFound each step, and repeats while the
      // character after it matches too, so doubled characters are passed over.
      do {
        closingQuote = line.indexOf(separator, closingQuote + 1);
        newLineFound = !newLineFound;
      } while (isInBounds(line, closingQuote) && line.charAt(closingQuote + 1) == separator);
    }

    // When no end is found, the line length tells splitLine to take the rest of the line.
    return line.length();
  }

  public final boolean hasSingleQuote(String field) {
    return StringTools.countMatches(field, separator) == 1;
  }

  public final boolean hasUnmatchedQuote(String field) {
    // An odd count means an unmatched character: 3 gives true and 2 gives false.
    return StringTools.countMatches(field, separator) % 2 != 0;
  }

  public final String[] nullifyEmptyFields(String[] fields) {
    // Changes the array in place and returns that same array, so callers may ignore the result, as
    // parseFields does.
    if (quotePolicy.equals(QuoteMode.EMPTY_SEPARATORS) || quotePolicy.equals(QuoteMode.BOTH)) {
      for (int i = 0; i < fields.length; i++) {
        if (fields[i].isEmpty()) {
          fields[i] = null;
        }
      }
    }
    return fields;
  }

  @Override
  public String getPendingLine() {
    return StringTools.defaultString(pendingLine);
  }
}
