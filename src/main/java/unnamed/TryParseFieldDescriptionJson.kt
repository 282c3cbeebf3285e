/*
 * Parses one FieldDescriptionE4X2 from a Gson JsonReader by reading its next value with the type
 * captured in a TypeToken subclass. A null reader returns null without reading. A JsonIOException
 * or JsonSyntaxException is logged with the type name and also gives null, while other exceptions
 * propagate. The call blocks the thread it runs on.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldDescriptionE4X2

@Suppress("unused")
private object TryParseFieldDescriptionJson {

    // --- Type Tokens ---
    class FieldDescriptionTypeToken : TypeToken<FieldDescriptionE4X2>()
    /**
     * This token and the next capture the same type as the parse token; their only use is to put
     * the type name into the log messages.
     */
    class FieldDescriptionIoErrorType : TypeToken<FieldDescriptionE4X2>()
    class FieldDescriptionSyntaxErrorType : TypeToken<FieldDescriptionE4X2>()

    // --- JSON parser (kein suspend) ---
    fun tryParseJson(reader: JsonReader?, gson: Gson): FieldDescriptionE4X2? {
        if (reader == null) return null

        try {
            val objectType = FieldDescriptionTypeToken().type
            return gson.fromJson(reader, objectType)  // kein suspend → direkt blockierend
        } catch (e: JsonIOException) {
            e4xImportLogChannel.error(
                e,
                "JsonIOException Error parsing %s",
                FieldDescriptionIoErrorType().type.toString()
            )
        } catch (e: JsonSyntaxException) {
            e4xImportLogChannel.error(
                e,
                "JsonSyntaxException Error parsing %s",
                FieldDescriptionSyntaxErrorType().type.toString()
            )
        }
        return null
    }
}
