/*
 * Base for formatting and parsing CSV lines. It keeps the quote character, separator and quote
 * policy, and subclasses supply field quoting and field parsing. formatLine runs each field
 * through quoteField and joins the results. parseLine and parseLineRaw both call parseFields and
 * differ only in the strict flag. pendingLine is never set here; hasPendingLine only reports
 * whether it is non-null.
 */
package unnamed;

import java.io.IOException;

public abstract class CsvCodec implements CsvFormat {
   public final char quoteChar;
   public final char separator;
   public final QuoteMode quotePolicy;
   public String pendingLine;

   public CsvCodec(char quoteChar, char separator, QuoteMode quotePolicy) {
      this.quoteChar = quoteChar;
      this.separator = separator;
      this.quotePolicy = quotePolicy;
   }

   @Override
   public String formatLine(String[] fields, boolean forceQuotes) {
      StringBuilder builder = new StringBuilder(1024);

      for(int index = 0; index < fields.length; ++index) {
         builder.append(this.quoteField(fields[index], forceQuotes));
         if (index < fields.length - 1) {
            builder.append(this.getQuoteChar());
         }
      }

      return builder.toString();
   }

   public boolean needsQuoting(String value, boolean forceQuotes) {
      // A null value is quoted only under the EMPTY_QUOTES policy. A non-null value is quoted when
      // forced or when it contains the quote character or a newline, so "a\nb" is quoted even with
      // forceQuotes false.
      if (value == null) {
         return this.quotePolicy.equals(QuoteMode.EMPTY_QUOTES);
      } else {
         return forceQuotes || value.contains(Character.toString(this.getQuoteChar())) || value.contains("\n");
      }
   }

   @Override
   public String[] parseLine(String line) throws IOException {
      return this.parseFields(line, true);
   }

   @Override
   public String getPendingLine() {
      return Checks.checkValue(this.pendingLine);
   }

   @Override
   public boolean hasPendingLine() {
      return this.pendingLine != null;
   }

   public abstract String[] parseFields(String line, boolean strict) throws IOException;

   @Override
   public String[] parseLineRaw(String line) throws IOException {
      return this.parseFields(line, false);
   }

   public abstract String quoteField(String value, boolean forceQuotes);

   public char getSeparator() {
      return this.separator;
   }

   public char getQuoteChar() {
      return this.quoteChar;
   }
}
