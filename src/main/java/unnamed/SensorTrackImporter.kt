package unnamed

import unnamed.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.E4X2MasterFieldStreamParser.SensorTrackMeta
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TrackPointE4X2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads an array of sensortrack objects and keeps only those with Id, Guid and at least one track
 * point. The kept entries are grouped by name prefix and combined into a single vehicle.
 */
private suspend fun E4X2MasterFieldStreamParser.handleNoVehiclesCaseForSurfaceFields(
    reader: JsonReader,
    gson: Gson,
    surfaceHelper: SurfaceHelper,
    sourceName: String
) {

    // 1) Sicherstellen, dass wir auf einem Array stehen
    if (reader.peek() != JsonToken.BEGIN_ARRAY) {
        // When the value is not an array, the function returns without consuming it, so the reader
        // stays where it was.
        e4xImportLogChannel.error("Error: parsing sensortracks is only possible from array")
        return
    }

    // 2) Array öffnen
    reader.beginArray()

    val metas = mutableListOf<SensorTrackMeta>()

    // 3) Alle sensortracks-Objekte durchgehen
    while (reader.hasNext()) {

        // Jeden Eintrag nur akzeptieren, wenn es ein Objekt ist
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            // Entries that are not objects are skipped so that one bad entry does not abort the
            // rest of the array.
            reader.skipValue()
            continue
        }

        reader.beginObject()

        // Felder, die wir für SensorTrackMeta benötigen
        var id: String? = null
        var guid: String? = null
        var firstTrackPoint: TrackPointE4X2? = null

        // 4) Felder des sensortrack-Eintrags einlesen
        while (reader.hasNext()) {

            // This also consumes values left unread when Id or Guid is not a string or TrackPoints
            // is not an array.
            if (reader.peek() != JsonToken.NAME) {
                reader.skipValue()
                continue
            }

            // Unbekannte Werte werden im nächsten Durchlauf übersprungen
            when (reader.nextName()) {

                // ID
                "Id" -> id = if (reader.peek() == JsonToken.STRING) reader.nextString() else null

                // GUID
                "Guid" -> guid = if (reader.peek() == JsonToken.STRING) reader.nextString() else null

                // Trackpoints → nur den ersten einlesen
                "TrackPoints" -> {
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray()

                        // An empty TrackPoints array is closed here and leaves firstTrackPoint
                        // null, so step 5 drops the entry.
                        if (reader.peek() == JsonToken.END_ARRAY) {
                            e4xImportLogChannel.withTag("e4xImport${LogCategory.EVENT.label}")
                                .error("Error importing sensortrack: No TrackPoints found")
                            reader.endArray()
                        } else {

                            // parseTrackPoint auf IO
                            firstTrackPoint = withContext(Dispatchers.IO) {
                                // The reader is shared, and withContext suspends until parsing is
                                // done, so nothing reads it concurrently.
                                parseTrackPoint(reader, gson)
                            }

                            // restliche trackpoints überspringen
                            while (reader.hasNext()) reader.skipValue()
                            // After hasNext() returns false the next token is END_ARRAY, which
                            // closes the TrackPoints array.
                            if (reader.peek() == JsonToken.END_ARRAY) reader.endArray()
                        }
                    }
                }
            }
        }

        // 5) Wenn alle wichtigen Felder da sind → in metas speichern
        if (id != null && firstTrackPoint != null && guid != null) {
            // An entry missing any of the three fields is dropped without a log. Duplicate ids are
            // all kept.
            metas += SensorTrackMeta(
                id = id,
                firstTrackPoint = firstTrackPoint,
                guid = guid
            )
        }

        // 6) Ende des sensortrack-Objekts
        if (reader.peek() == JsonToken.END_OBJECT) reader.endObject()
    }

    // 7) Ende des sensortrack-Arrays
    if (reader.peek() == JsonToken.END_ARRAY) reader.endArray()

    // 8) Gruppierte Metadaten → Fahrzeuge erstellen
    val groups = metas.groupByNamePrefix()

    // All groups share one vehicle. A null result skips vehicle registration, but GUIDs are still
    // mapped to prefixes below.
    val vehicle = importLegacyCarrierSystem(groups, surfaceHelper, sourceName)

    if (vehicle != null) {
        val uuid = vehicle.vehicle.uuid
        surfaceHelper.vehicles[uuid] = vehicle

        // Every prefix points to the same vehicle uuid.
        groups.forEach { (namePrefix, _) ->
            surfaceHelper.groupToVehicle[namePrefix] = uuid
        }
    }


    // 9) GUID → prefix registrieren
    groups.forEach { (namePrefix, groupList) ->
        groupList.forEach { meta ->
            surfaceHelper.guidToGroup[meta.guid] = namePrefix
        }
    }
}
