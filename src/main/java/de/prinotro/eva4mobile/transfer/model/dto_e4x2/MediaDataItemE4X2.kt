/*
 * Describes one media item for Gson mapping. It carries two Transient side channels that Gson
 * skips: the JSON object kept from import, and a file path whose text is read back for export. The
 * two channels are separate fields, so what import stores never changes what export reads.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import java.io.File
import java.io.IOException
import unnamed.ExportableAdditionalProperties
import unnamed.ImportableAdditionalProperties
import com.google.gson.JsonObject
import unnamed.Logger2
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant

data class MediaDataItemE4X2(
    @SerializedName("DisplayName")
    val displayName: String?,
    @SerializedName("FileName")
    val fileName: String?,
    @SerializedName("Location")
    val location: Point2DE4X2?,
    @SerializedName("Remark")
    val remark: String?,
    @SerializedName("Guid")
    var guid: String?,
    @SerializedName("LastModifiedAt")
    val lastModifiedAt: Instant?,
    /** Additional JSON properties captured on import */
    @Transient
    var additionalFieldsFromImport: JsonObject?,
    /** Path of a file holding the additional JSON properties for export */
    @Transient
    var additionalFieldsForExport: String?
) : ExportableAdditionalProperties, ImportableAdditionalProperties {

    /**
     * Builds a fresh item that reuses displayName as fileName and maps comment to remark. For
     * example, displayName "a.jpg" gives fileName "a.jpg". Both side channels start as null, so
     * export returns null until a path is assigned.
     */
    constructor(
        displayName: String?,
        location: Point2DE4X2?,
        comment: String?,
        guid: String?,
        lastModifiedAt: Instant?,
    ) : this(
        displayName = displayName,
        fileName = displayName,
        location = location,
        remark = comment,
        guid = guid,
        lastModifiedAt = lastModifiedAt,
        additionalFieldsFromImport = null,
        additionalFieldsForExport = null)

    /**
     * Reads the whole file at the stored path as UTF-8 text. It returns null when no path is set
     * or when reading throws IOException.
     */
    override fun getAdditionalPropertiesForExport(): String? {
        return additionalFieldsForExport?.let {
            try {
                val file = File(it)
                file.readText(Charsets.UTF_8)
            } catch (e: IOException) {
                // The failure is logged with the item's guid and then swallowed, so callers get
                // null rather than an exception.
                Logger2.LogChannel.d(
                    e,
                    "Could not read additionalJsonFields file for media item $guid"
                )
                null
            }
        }
    }

    /**
     * Stores the imported object by reference and replaces any earlier one.
     * additionalFieldsForExport stays untouched.
     */
    override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
        additionalFieldsFromImport = jsonObject
    }
}
