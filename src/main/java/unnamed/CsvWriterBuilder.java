/*
 * Collects a quote character, separator and quote mode, defaulting to comma, double quote and
 * QuoteMode.NEITHER, and passes them to a new CsvLineParser on each build call.
 */
package unnamed;

public class CsvWriterBuilder {
    public QuoteMode quoteMode;
    public char separator;
    public char quote;

    public CsvWriterBuilder() {
        this.separator = ',';
        this.quote = '"';
        this.quoteMode = QuoteMode.NEITHER;
    }

    public CsvLineParser build() {
        return new CsvLineParser(quote, separator, quoteMode);
    }

    public CsvWriterBuilder setQuote(char quote) {
        this.quote = quote;
        return this;
    }

    public CsvWriterBuilder setSeparator(char separator) {
        this.separator = separator;
        return this;
    }
}
