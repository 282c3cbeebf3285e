/*
 * Parses an org.threeten.bp Instant from the next value of a JsonReader with Gson. A null reader
 * returns null. Gson I/O and syntax failures are logged with the type name and also return null;
 * other exceptions reach the caller.
 */
package unnamed

import org.threeten.bp.Instant
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader

@Suppress("unused")
private object TryParseTimestampJson {
    class TimestampTypeToken : TypeToken<Instant>()
    /**
     * This token and the next capture Instant again, and only for the type name in the log
     * messages.
     */
    class TimestampIoErrorType : TypeToken<Instant>()
    class TimestampSyntaxErrorType : TypeToken<Instant>()

    fun tryParseJson(reader: JsonReader?, gson: Gson): Instant? {
        if (reader == null) return null
        try {
            val objectType = TimestampTypeToken().type
            return gson.fromJson(reader, objectType)
        } catch (e: JsonIOException) {
            e4xImportLogChannel.error(e, "JsonIOException Error parsing %s", TimestampIoErrorType().type.toString())
        } catch (e: JsonSyntaxException) {
            e4xImportLogChannel.error(e, "JsonSyntaxException Error parsing %s", TimestampSyntaxErrorType().type.toString())
        }
        return null
    }
}
