/*
 * Deserializes an annotations document from an already opened JsonReader with the given Gson,
 * returning null for a null reader or after logging any Gson I/O or syntax failure with the target
 * type's name.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationsFileE4X2

fun annotationsFileParseTask(reader: JsonReader?, gson: Gson): AnnotationsFileE4X2? {

    if (reader == null) {

        return null
    }

    return try {

        // The reader is not closed here, so whoever opened it must close it.
        gson.fromJson<AnnotationsFileE4X2>(reader, object : TypeToken<AnnotationsFileE4X2?>() {}.type)

    } catch (e: JsonIOException) {

        Logger2.appLogger.error(e, "JsonIOException Error parsing %s", object : TypeToken<AnnotationsFileE4X2?>() {}.type.toString())
        null

    } catch (e: JsonSyntaxException) {

        Logger2.appLogger.error(e, "JsonSyntaxException Error parsing %s", object : TypeToken<AnnotationsFileE4X2?>() {}.type.toString())
        null
    }
}
