package unnamed;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * A raw data file in CSV form: all rows are read, then the subclass turns them into records. The
 * tables start with a few lines of file information, one of which holds the recording's start time;
 * the record times are relative to it.
 */
public abstract class CsvSensorParser implements RecordParser {

    /** Date-time forms the start time cell is written in, tried in this order. */
    private static final String[] START_TIME_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy HH:mm:ss"
    };

    @Override
    public List<DataPoint> parse(File file) {
        try (CSVReader reader = new CSVReader(new FileReader(file))) {
            return parse(reader.readAll());
        } catch (IOException | CsvException | IndexOutOfBoundsException e) {
            Logger2.logException(e, "Could not read %s", file.getName());
            return null;
        }
    }

    public abstract List<DataPoint> parse(List<String[]> records);

    /**
     * The start time in epoch milliseconds: a plain number is taken as such, else the text is read
     * as local date-time. Unreadable text gives 0 and is logged.
     */
    public long parseStartTime(String text) {
        String value = text == null ? "" : text.trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException ignored) {
            // not a plain number: a date-time text
        }
        for (String pattern : START_TIME_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                return format.parse(value).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        Logger2.logError("Could not read the start time '%s'", value);
        return 0L;
    }
}
