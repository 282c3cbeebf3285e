/*
 * Reads one GeodeticReferencePointE4X2 from a JsonReader through Gson, blocking the calling
 * thread. A null reader returns null. Gson I/O and syntax failures are logged with the type name
 * and also yield null, and other exceptions pass through.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.GeodeticReferencePointE4X2

@Suppress("unused")
private object TryParseGeodeticReferencePointJson {
    class GeodeticReferencePointTypeToken : TypeToken<GeodeticReferencePointE4X2>()
    /**
     * This token and the next capture the same type as the parse token and only feed the type name
     * into the log message.
     */
    class GeodeticReferencePointIoErrorType : TypeToken<GeodeticReferencePointE4X2>()
    class GeodeticReferencePointSyntaxErrorType : TypeToken<GeodeticReferencePointE4X2>()

    fun tryParseJson(reader: JsonReader?, gson: Gson): GeodeticReferencePointE4X2? {
        if (reader == null) return null
        try {
            val objectType = GeodeticReferencePointTypeToken().type
            return gson.fromJson(reader, objectType)
        } catch (e: JsonIOException) {
            e4xImportLogChannel.error(e, "JsonIOException Error parsing %s", GeodeticReferencePointIoErrorType().type.toString())
        } catch (e: JsonSyntaxException) {
            e4xImportLogChannel.error(e, "JsonSyntaxException Error parsing %s", GeodeticReferencePointSyntaxErrorType().type.toString())
        }
        return null
    }
}
