package unnamed;

/** The column separators a CSV export can use, with the character stored for each. */
public enum CsvSeparator {
    Semicolon(";"),
    Comma(","),
    Tab("\t");

    private final String value;

    CsvSeparator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
