/*
 * Gson adapter that writes a LocalDateTime as an ISO local date-time string and reads back either
 * a plain or an offset ISO date-time. A JSON null passes through as null both ways.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

import java.io.IOException;

/** Reads and writes an E4X2 local date-time as ISO-8601; a read value with an offset is taken in UTC. */
public final class DateTimeTypeAdapter extends TypeAdapter<LocalDateTime> {

    @Override
    public void write(JsonWriter out, LocalDateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value));
    }

    @Override
    public LocalDateTime read(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull before returning, or the reader stays on
        // it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // parseBest tries OffsetDateTime first and falls back to LocalDateTime, so a string
        // without an offset still parses; a string matching neither throws.
        TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(in.nextString(), OffsetDateTime.FROM, LocalDateTime.FROM);
        // The offset value is shifted to UTC and then dropped, e.g. 12:00+02:00 becomes 10:00.
        return parsed instanceof OffsetDateTime
                ? ((OffsetDateTime) parsed).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime()
                : (LocalDateTime) parsed;
    }
}
