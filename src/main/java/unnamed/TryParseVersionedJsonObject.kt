/*
 * Reads a VersionedJsonObjectE4X2 from an open JsonReader through Gson. A null reader returns null
 * without parsing, and Gson IO or syntax failures are caught, logged at debug level with the
 * exception and type name, and turned into null.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.VersionedJsonObjectE4X2
import unnamed.Logger2.AppLogger

/**
 * Try to read the versioned JSON object
 */
internal fun tryParseVersionedJsonObject(reader: JsonReader?, gson: Gson): VersionedJsonObjectE4X2? {
    if (reader == null) return null
    try {
        val type = object : TypeToken<VersionedJsonObjectE4X2?>() {}.type
        return gson.fromJson<VersionedJsonObjectE4X2?>(reader, type)
    } catch (ex: JsonIOException) {
        AppLogger.d(
            ex,
            "JsonIOException Error parsing %s",
            object : TypeToken<VersionedJsonObjectE4X2?>() {}.type.toString()
        )
    } catch (ex: JsonSyntaxException) {
        AppLogger.d(
            ex,
            "JsonSyntaxException Error parsing %s",
            object : TypeToken<VersionedJsonObjectE4X2>() {}.type.toString()
        )
    }
    // Reached only after a caught exception; other exceptions propagate to the caller.
    return null
}
