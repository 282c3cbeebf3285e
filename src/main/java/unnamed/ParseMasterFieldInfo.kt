package unnamed

import org.threeten.bp.Instant
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AngleE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldDescriptionE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldInformationE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.GeodeticReferencePointE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MasterFieldE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun parseMasterFieldInfoOnly(info: JsonReader, gson: Gson): MasterFieldE4X2? {
    var fileVersion: Int = -1
    var fieldInformation: FieldInformationE4X2? = null
    var borholePlanName: String? = null
    var contour = emptyList<Point3DE4X2>()
    var fieldType: FieldTypeE4X2 = FieldTypeE4X2.NotSet
    var locationInProject: Point3DE4X2 = Point3DE4X2(0.0, 0.0, 0.0)
    var geodeticReferencePoint: GeodeticReferencePointE4X2? = null
    var fieldDescription: FieldDescriptionE4X2? = null
    var orientationInProject: AngleE4X2 = AngleE4X2(0.0, 0.0)
    var lastModified: Instant? = null
    var unknownItems = JsonObject()
    var guid: String? = null
    if (info.peek() != JsonToken.BEGIN_OBJECT) {
        return null
    }
    info.beginObject()
    while (info.hasNext()) {
        if (info.peek() == JsonToken.NAME) {
            when (val key = info.nextName()) {
                "JsonFileVersion" -> {
                    fileVersion = if (info.peek() == JsonToken.NUMBER) info.nextInt() else -1
                }

                "FieldInformation" -> {
                    fieldInformation = withContext(Dispatchers.IO) {
                        tryParseJson<FieldInformationE4X2>(info, gson)
                    }
                }

                "BoreholePlanName" -> {
                    borholePlanName = if (info.peek() == JsonToken.STRING) info.nextString() else null
                }

                "Contour" -> {
                    contour = withContext(Dispatchers.IO) {
                        tryParseJson<List<Point3DE4X2>>(info, gson)
                    } ?: emptyList()
                }

                "FieldType" -> {
                    fieldType = withContext(Dispatchers.IO) {
                        tryParseJson<FieldTypeE4X2>(info, gson)
                    } ?: FieldTypeE4X2.NotSet
                }

                "LocationInProject" -> {
                    locationInProject = withContext(Dispatchers.IO) {
                        tryParseJson<Point3DE4X2>(info, gson)
                    } ?: Point3DE4X2(0.0, 0.0, 0.0)
                }

                "GeodeticReferencePoint" -> {
                    geodeticReferencePoint = withContext(Dispatchers.IO) {
                        tryParseJson<GeodeticReferencePointE4X2>(info, gson)
                    }
                }

                "FieldDescription" -> {
                    fieldDescription = withContext(Dispatchers.IO) {
                        tryParseJson<FieldDescriptionE4X2>(info, gson)
                    }
                }

                "OrientationInProject" -> {
                    orientationInProject = withContext(Dispatchers.IO) {
                        tryParseJson<AngleE4X2>(info, gson)
                    } ?: AngleE4X2(0.0, 0.0)
                }

                "LastModifiedAt" -> {
                    lastModified = withContext(Dispatchers.IO) {
                        tryParseJson<Instant>(info, gson)
                    }
                }

                "Guid" -> {
                    guid = if (info.peek() == JsonToken.STRING) info.nextString() else null
                }

                "SensorFields" -> {
                    info.skipValue()
                    LogChannel.info("skip sensorfields")
                }

                else -> {
                    // Keep fields that are not handled above
                    unknownItems.add(key, JsonParser.parseReader(info))
                }
            }
        } else {
            info.skipValue()
        }
    }
    return MasterFieldE4X2(
        jsonFileVersion = fileVersion,
        fieldDescription = fieldDescription,
        fieldInformation = fieldInformation,
        boreholePlanName = borholePlanName,
        contour = contour,
        fieldType = fieldType,
        locationInProject = locationInProject,
        geodeticReferencePointE4X2 = geodeticReferencePoint,
        sensorFields = ArrayList(),
        guid = guid,
        lastModifiedAt = lastModified,
        orientationInProject = orientationInProject,
        additionalFields = unknownItems
    )
}
