/*
 * Describes one placemark for JSON transfer, holding its text, 3D location, 2D text position,
 * flags, guid and modification time. JSON it does not model travels beside it: on import the
 * caller passes that JSON in as an object, and on export it is read as raw text from a file path.
 * Both of these properties are Kotlin-transient, so Gson leaves them out of the mapped fields.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName
import unnamed.ExportableAdditionalProperties
import unnamed.ImportableAdditionalProperties
import unnamed.Logger2
import com.google.gson.JsonObject
import java.io.IOException
import org.threeten.bp.Instant

data class PlaceMarkE4X2(
    @SerializedName("Text")
    val text: String?,
    @SerializedName("Location")
    val location: Point3DE4X2?,
    @SerializedName("TextLocation")
    val textLocation: Point2DE4X2?,
    @SerializedName("FixedLength")
    val fixedLength: Int = -1,
    @SerializedName("IsLocked")
    val isLocked: Boolean = false,
    @SerializedName("TextDirectionToRight")
    val textDirectionToRight: Boolean = true,
    @SerializedName("Guid")
    var guid: String?,
    @SerializedName("LastModifiedAt")
    val lastModifiedAt: Instant?,

    @Transient
    var additionalFieldsFromImport: JsonObject?,
    @Transient
    var additionalFieldsForExport: String? // path to a JSON file with the additional fields
) : ExportableAdditionalProperties, ImportableAdditionalProperties {

    override fun getAdditionalPropertiesForExport(): String? {
        // Returns null when no path is set; otherwise it returns the file's whole text unparsed.
        return additionalFieldsForExport?.let { path ->
            val file = java.io.File(path)
            try {
                file.readText()
            } catch (e: IOException) {
                // A failed read is logged with the guid and gives null, the same result as having
                // no path.
                Logger2.d(e, "Could not read additionalJsonFields file for annotation $guid")
                null
            }
        }
    }

    override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
        // Replaces any object stored earlier; nothing is merged.
        additionalFieldsFromImport = jsonObject
    }

}
