/*
 * Deserializes one SensorTrackE4X2 from a Gson stream reader, using the type captured by
 * ParseTypeToken. A null reader yields null. A JsonIOException or JsonSyntaxException is logged
 * and also yields null. Any other exception reaches the caller.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SensorTrackE4X2

internal fun parseSensorTrack(streamReader: JsonReader?, gson: Gson): SensorTrackE4X2? {
    if (streamReader != null) {

        try {
            val type = ParseTypeToken().type
            return gson.fromJson(streamReader, type)
        } catch (e: JsonIOException) {
            Logger2.error(e, "JsonIOException Error parsing %s", JsonIoErrorTypeToken().type.toString())
        } catch (e: JsonSyntaxException) {
            Logger2.error(e, "JsonSyntaxException Error parsing %s", JsonSyntaxErrorTypeToken().type.toString())
        }
    }
    return null
}
