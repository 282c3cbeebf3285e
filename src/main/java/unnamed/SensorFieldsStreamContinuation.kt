/*
 * Streams the SensorFields array and inserts one ImportSensorFieldEntity per element through
 * importSensorFieldDao. Each element's values sit in local variables. They are filled from its
 * properties, used at its END_OBJECT, then reset. Properties without a branch are gathered into a
 * JsonObject for writeAdditionalFieldsFile. A SensorTracks property goes to importSensorTracks,
 * sometimes after importFromReader and a switch to a reader from createSensorFieldReader, so the
 * reader in use can change mid-array.
 */
package unnamed

import org.threeten.bp.Instant
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import de.prinotro.eva4mobile.database.PrinotroDatabase
import java.io.IOException
import java.util.Date
import java.util.UUID

internal suspend fun SensorTrackImporter.streamSensorFieldsToDb(
    jsonStreamReader: JsonReader,
    parsedFieldResult: ParsedFieldResult,
    prinotroDatabase: PrinotroDatabase,
    surveyInfo: SurfaceHelper,
    gson: Gson,
    performDelete: Boolean
) {
    // The reader must sit before an object. Everything below runs only when seekToName returns
    // true and an array follows. Otherwise nothing is closed.
    jsonStreamReader.beginObject()
    if (seekToName(jsonStreamReader, "SensorFields")) {
        if (jsonStreamReader.peek() == JsonToken.BEGIN_ARRAY) {
            var additionalData = JsonObject()

            // This is the fallback id for an element without a string Guid. It is regenerated
            // after each element so such elements get distinct ids.
            var guid = UUID.randomUUID().toString()
            var streamReader = jsonStreamReader
            var sensorName: String? = null
            var sensorRecordingHeight: Double? = null
            var dataGapSize: Double? = null
            var docNumberOfSensorTracks: Long? = null
            var sensorFieldLastModifiedAt: Instant? = null
            var includeSensorTracks = false

            streamReader.beginArray()
            try {
            loop@ while (true) {
                when (streamReader.peek()) {
                    // This closes the current reader. Any earlier reader was closed at the swap,
                    // so on normal return the caller's jsonStreamReader is closed too.
                    JsonToken.END_DOCUMENT, JsonToken.END_ARRAY -> {
                        streamReader.close()
                        break@loop
                    }
                    JsonToken.BEGIN_OBJECT -> {
                        streamReader.beginObject()
                    }
                    JsonToken.END_OBJECT -> {
                        streamReader.endObject()
                        // Missing values stay null, and a missing LastModifiedAt gives Date(0L). A
                        // height of 1.25 becomes 1.25f.
                        val importSensorFieldEntity = ImportSensorFieldEntity(
                            parsedFieldResult.field.id,
                            guid,
                            sensorName,
                            sensorRecordingHeight?.toFloat(),
                            dataGapSize?.toFloat(),
                            Date(sensorFieldLastModifiedAt?.toEpochMilli() ?: 0L)
                        )
                        // The additional fields are written before the insert, and the returned
                        // value is stored on the entity.
                        importSensorFieldEntity.additionalFields = E4X2Importer.instance.writeAdditionalFieldsFile(additionalData, importSensorFieldEntity.uuid, parsedFieldResult.projectUuid, parsedFieldResult.field.uuid)

                        prinotroDatabase.importSensorFieldDao.insert(importSensorFieldEntity)

                        // Start the next element from a clean state.
                        additionalData = JsonObject()
                        guid = UUID.randomUUID().toString()
                        sensorName = null
                        sensorRecordingHeight = null
                        dataGapSize = null
                        sensorFieldLastModifiedAt = null
                    }
                    JsonToken.NAME -> {
                        when (val propertyName = streamReader.nextName()) {
                            "Guid" -> {
                                // A null, number or boolean value is left unread here, and the
                                // else branch skips it on the next pass.
                                guid = if (streamReader.peek() == JsonToken.STRING) {
                                    streamReader.nextString()
                                } else {
                                    UUID.randomUUID().toString()
                                }
                            }
                            "SensorName" -> {
                                sensorName = if (streamReader.peek() == JsonToken.STRING) {
                                    streamReader.nextString()
                                } else null
                            }
                            "SensorRecordingHeight" -> {
                                // Only a NUMBER token is read. Any other value yields null and is
                                // skipped on a later pass.
                                sensorRecordingHeight = if (streamReader.peek() == JsonToken.NUMBER) {
                                    streamReader.nextDouble()
                                } else null
                            }
                            "DataGapSize" -> {
                                dataGapSize = if (streamReader.peek() == JsonToken.NUMBER) {
                                    streamReader.nextDouble()
                                } else null
                            }
                            "SensorTracks" -> {
                                // Import the tracks from this reader first, then continue with a fresh reader for the field
                                if ((surveyInfo.vehicles.isEmpty() || includeSensorTracks) && parsedFieldResult.field.procedure != MeasurementType.BOREHOLE) {
                                    // Only a SensorName read earlier in this element gets here;
                                    // otherwise "VSM" is passed.
                                    importFromReader(streamReader, gson, surveyInfo, sensorName ?: "VSM")
                                    streamReader.close()

                                    // This uses the guid held right now, so a Guid appearing after
                                    // SensorTracks is ignored. A null reader throws an
                                    // IOException, which the catch rethrows.
                                    streamReader = createSensorFieldReader(parsedFieldResult.file, guid) ?: throw IOException("Could not create new Reader for field")
                                    // Once set, later "SensorTracks" also take the import path,
                                    // even though surveyInfo.vehicles is no longer empty.
                                    includeSensorTracks = true
                                }
                                // This runs on both paths, and on the new reader after a swap.
                                importSensorTracks(streamReader, gson, parsedFieldResult, performDelete, surveyInfo, prinotroDatabase)
                            }
                            "LastModifiedAt" -> {
                                sensorFieldLastModifiedAt = tryParseJson<Instant>(streamReader, gson)
                            }
                            "SensorTrackCount" -> {
                                docNumberOfSensorTracks = if (streamReader.peek() == JsonToken.NUMBER) {
                                    streamReader.nextLong()
                                } else null
                            }
                            else -> {
                                // parseReader consumes the whole value, however nested. A repeated
                                // name replaces the earlier entry.
                                additionalData.add(propertyName, JsonParser.parseReader(streamReader))
                            }
                        }
                    }
                    else -> {
                        // This catches primitives placed directly in the array and values that a
                        // property branch left unread.
                        Logger2.debug("SKIP2: ${streamReader.peek()}")
                        streamReader.skipValue()
                    }
                }
            }
            } catch (e: Throwable) {
                // Only a replacement reader is closed; the caller's reader stays with the caller.
                if (streamReader !== jsonStreamReader) streamReader.close()
                throw e
            }

            // docNumberOfSensorTracks is never reset, so this logs the last numeric
            // SensorTrackCount seen, or null.
            Logger2.info("SensorTrackCount = $docNumberOfSensorTracks")
        }
    }
}
