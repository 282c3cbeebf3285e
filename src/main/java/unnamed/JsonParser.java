/*
 * Builds a JsonElement tree from a string, a Reader or an existing JsonReader. parseString wraps
 * the text in a reader for parseReader, which wraps that in a JsonReader for parseStream.
 * parseStream reads one value leniently. parseReader then requires that the whole document was
 * consumed and turns lower-level stream, I/O and number errors into this library's exception
 * types.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * A parser to parse JSON into a parse tree of {@link JsonElement}s.
 *
 */
public final class JsonParser {

    public static JsonElement parseStream(JsonReader reader) {
        // The caller's leniency is saved, forced on for the read, and restored in the finally
        // block even when reading throws.
        boolean lenient = reader.isLenient();
        reader.setLenient(true);

        JsonElement element;
        try {
            element = JsonElementAdapters.read(reader);
        } catch (StackOverflowError e) {
            // Very deep nesting or very large input surfaces as these errors, and both are
            // rethrown as JsonParseException naming the reader.
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json",
                    e);
        } finally {
            reader.setLenient(lenient);
        }

        return element;
    }

    public static JsonElement parseReader(Reader reader) {
        try {
            JsonReader jsonReader = new JsonReader(reader);
            JsonElement element = parseStream(jsonReader);

            // A JSON null result skips the trailing check. Otherwise any token left over, as after
            // the 1 in "1 2", means extra content and is rejected.
            if (!element.isJsonNull() && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonFormatException("Did not consume the entire document.");
            } else {
                return element;
            }
        } catch (JsonStreamException e) {
            throw new JsonFormatException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonFormatException(e);
        }
    }

    public static JsonElement parseString(String json) {
        return parseReader(new StringReader(json));
    }


}
