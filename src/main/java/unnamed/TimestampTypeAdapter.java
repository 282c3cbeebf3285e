/*
 * A Gson adapter for Instant: writing always emits a date-time with offset Z, reading accepts text
 * with or without an offset, and JSON null maps to null both ways.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

import java.io.IOException;

/** Reads and writes an E4X2 timestamp as an ISO-8601 date-time; one without an offset counts as UTC. */
public final class TimestampTypeAdapter extends TypeAdapter<Instant> {

    @Override
    public void write(JsonWriter out, Instant value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Fixing the offset to UTC gives every written value the same Z suffix, so equal instants
        // always produce equal text.
        out.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value.atOffset(ZoneOffset.UTC)));
    }

    @Override
    public Instant read(JsonReader in) throws IOException {
        // The null token is consumed with nextNull so the reader is past it before returning.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // parseBest tries OffsetDateTime first, so text with an offset keeps it; text matching
        // neither form throws a DateTimeParseException.
        TemporalAccessor parsed = DateTimeFormatter.ISO_DATE_TIME.parseBest(in.nextString(), OffsetDateTime.FROM, LocalDateTime.FROM);
        return parsed instanceof OffsetDateTime ? ((OffsetDateTime) parsed).toInstant() : ((LocalDateTime) parsed).toInstant(ZoneOffset.UTC);
    }
}
