/*
 * Deserializes a TargetsFileE4X2 from an already opened JsonReader with Gson. It returns null for
 * a null reader or when Gson throws a JsonIOException or JsonSyntaxException, each logged at debug
 * level with the type name, and other exceptions propagate.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetsFileE4X2
import java.lang.reflect.Type
import unnamed.Logger2.AppLogger

/**
 * Try to read the targets JSON file
 */
internal fun tryParseTargetsJson(reader: JsonReader?, gson: Gson): TargetsFileE4X2? {
    if (reader == null) return null
    try {
        // The anonymous subclass keeps the generic type available at runtime for fromJson.
        val type: Type = object : TypeToken<TargetsFileE4X2>() {}.type
        return gson.fromJson<TargetsFileE4X2>(reader, type)
    } catch (ex: JsonIOException) {
        AppLogger.d(
            ex,
            "JsonIOException Error parsing %s",
            object : TypeToken<TargetsFileE4X2>() {}.type.toString()
        )
    } catch (ex: JsonSyntaxException) {
        AppLogger.d(
            ex,
            "JsonSyntaxException Error parsing %s",
            object : TypeToken<TargetsFileE4X2?>() {}.type.toString()
        )
    }
    return null
}
