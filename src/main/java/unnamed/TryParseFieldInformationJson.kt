/*
 * Reads one FieldInformationE4X2 from a JsonReader through Gson and returns null for a null
 * reader. Gson I/O and syntax errors are logged with the target type's name and turned into null;
 * any other exception reaches the caller.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldInformationE4X2

@Suppress("unused")
private object TryParseFieldInformationJson {
    class FieldInformationTypeToken : TypeToken<FieldInformationE4X2>()
    /**
     * These two tokens capture the same type as the parse token; their only use is the log
     * messages.
     */
    class FieldInformationIoErrorType : TypeToken<FieldInformationE4X2>()
    class FieldInformationSyntaxErrorType : TypeToken<FieldInformationE4X2>()

    fun tryParseJson(reader: JsonReader?, gson: Gson): FieldInformationE4X2? {
        if (reader == null) return null
        try {
            val objectType = FieldInformationTypeToken().type
            return gson.fromJson(reader, objectType)
        } catch (e: JsonIOException) {
            e4xImportLogChannel.error(e, "JsonIOException Error parsing %s", FieldInformationIoErrorType().type.toString())
        } catch (e: JsonSyntaxException) {
            e4xImportLogChannel.error(e, "JsonSyntaxException Error parsing %s", FieldInformationSyntaxErrorType().type.toString())
        }
        return null
    }
}
