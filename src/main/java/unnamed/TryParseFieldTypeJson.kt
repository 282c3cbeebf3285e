/*
 * Parses a FieldTypeE4X2 from the next value of a JsonReader with Gson. A null reader returns null
 * untouched. A JsonIOException or JsonSyntaxException is logged and also returns null; other
 * exceptions propagate.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldTypeE4X2

@Suppress("unused")
private object TryParseFieldTypeJson {

    class FieldTypeTypeToken : TypeToken<FieldTypeE4X2>()

    /**
     * This token and the next resolve to the same type as the parse token and only supply its name
     * for logging.
     */
    class FieldTypeIoErrorType : TypeToken<FieldTypeE4X2>()

    class FieldTypeSyntaxErrorType : TypeToken<FieldTypeE4X2>()

    fun tryParseJson(reader: JsonReader?, gson: Gson): FieldTypeE4X2? {
        if (reader == null) return null
        try {
            val objectType = FieldTypeTypeToken().type
            return gson.fromJson(reader, objectType)
        } catch (e: JsonIOException) {
            e4xImportLogChannel.error(e, "JsonIOException Error parsing %s", FieldTypeIoErrorType().type.toString())
        } catch (e: JsonSyntaxException) {
            e4xImportLogChannel.error(e, "JsonSyntaxException Error parsing %s", FieldTypeSyntaxErrorType().type.toString())
        }
        return null
    }
}
