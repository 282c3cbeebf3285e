/*
 * Models a project for JSON transfer and connects it to the additional-properties import and
 * export interfaces. Gson maps the annotated fields. The two transient fields are left out of
 * serialization and carry the extra properties instead: imported ones arrive as a JsonObject, and
 * exported ones are read as text from a file path.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import java.io.File
import java.io.IOException

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import unnamed.ExportableAdditionalProperties
import unnamed.ImportableAdditionalProperties
import unnamed.Logger2
import org.threeten.bp.Instant

//additionalFieldsForExport holds the path of a file whose JSON text is returned for export
data class ProjectE4X2(
    @SerializedName("JsonFileVersion") val jsonFileVersion: Int = -1,
    @SerializedName("Name") var name: String?,
    @SerializedName("ZipFormat") var zipFormat: ZipFormatE4X2?,
    @SerializedName("ProjectDescription") val projectDescription: ProjectDescriptionE4X2?,
    @SerializedName("GeodeticReferencePoint") val geodeticReferencePoint: GeodeticReferencePointE4X2?,
    @SerializedName("Guid") var guid: String?,
    @SerializedName("LastModifiedAt") val lastModifiedAt: Instant?,
    @Transient var additionalFields: JsonObject?,
    @Transient var additionalFieldsForExport: String?) : ExportableAdditionalProperties, ImportableAdditionalProperties {

  /**
   * Returns the text of the file named by additionalFieldsForExport, or null when no path is set
   * or the read throws an IOException.
   */
  override fun getAdditionalPropertiesForExport(): String? {
      // Copying the var into a local lets the smart cast to non-null hold for the File call.
      val additionalFieldsForExport = this.additionalFieldsForExport ?: return null

      try {
        return File(additionalFieldsForExport).readText()
      } catch (e: IOException) {
        // The read failure is only logged and not rethrown, so the caller gets null instead of an
        // exception.
        Logger2.LogChannel.d(e, "Could not read additionalJsonFields file for project")
      }

      return null
    }

  /**
   * Stores the given object by reference, and a later call replaces it.
   */
  override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
    additionalFields = jsonObject
  }


}
