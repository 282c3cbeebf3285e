/*
 * Parses a Point3DE4X2 from the next JSON value of a JsonReader with Gson. A null reader gives
 * null without reading. Gson I/O and syntax errors are logged and give null, while other
 * exceptions propagate.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2

@Suppress("unused")
private object TryParsePoint3DJson {

    class Point3DTypeToken : TypeToken<Point3DE4X2>()

    /**
     * This token and the next resolve to the same type as the parse token and serve only the log
     * text.
     */
    class Point3DIoErrorType : TypeToken<Point3DE4X2>()

    class Point3DSyntaxErrorType : TypeToken<Point3DE4X2>()

    fun tryParseJson(reader: JsonReader?, gson: Gson): Point3DE4X2? {
        if (reader == null) return null
        try {
            val objectType = Point3DTypeToken().type
            return gson.fromJson(reader, objectType)
        } catch (e: JsonIOException) {
            e4xImportLogChannel.error(e, "JsonIOException Error parsing %s", Point3DIoErrorType().type.toString())
        } catch (e: JsonSyntaxException) {
            e4xImportLogChannel.error(e, "JsonSyntaxException Error parsing %s", Point3DSyntaxErrorType().type.toString())
        }
        return null
    }
}
