/*
 * Reads a JSON array into a List of Point3DE4X2 through Gson. A null reader returns null. Gson I/O
 * and syntax errors are logged with the type name and give null.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2

@Suppress("unused")
private object TryParsePoint3DListJson {
    /**
     * A TypeToken subclass keeps the generic element type, which a plain class literal would lose
     * to erasure, so Gson builds Point3DE4X2 elements.
     */
    class Point3DListTypeToken : TypeToken<List<Point3DE4X2>>()
    class Point3DListIoErrorType : TypeToken<List<Point3DE4X2>>()
    class Point3DListSyntaxErrorType : TypeToken<List<Point3DE4X2>>()

    fun tryParseJson(reader: JsonReader?, gson: Gson): List<Point3DE4X2>? {
        if (reader == null) return null
        try {
            val objectType = Point3DListTypeToken().type
            return gson.fromJson(reader, objectType)
        } catch (e: JsonIOException) {
            e4xImportLogChannel.error(e, "JsonIOException Error parsing %s", Point3DListIoErrorType().type.toString())
        } catch (e: JsonSyntaxException) {
            e4xImportLogChannel.error(e, "JsonSyntaxException Error parsing %s", Point3DListSyntaxErrorType().type.toString())
        }
        return null
    }
}
