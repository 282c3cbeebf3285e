/*
 * Describes one target record for Gson JSON mapping, with each property bound to a capitalized
 * JSON key. Two transient fields are left out of Gson's mapping and carry extra properties
 * instead. Imported extras arrive as a JsonObject through setImportedAdditionalProperties.
 * Exported extras are read as UTF-8 text from the file whose path additionalFieldsForExport holds.
 * A missing path or an unreadable file yields null, and the read failure is logged.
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

/**
 * Every property except targetState is nullable; Kotlin callers that omit targetState get New, and
 * guid stays mutable after construction.
 */
data class TargetE4X2(
    @SerializedName("Id") val id: String?,
    @SerializedName("TargetState") val targetState: TargetStateE4X2 = TargetStateE4X2.New,
    @SerializedName("Name") val name: String?,
    @SerializedName("SourceFieldName") val sourceFieldName: String?,
    @SerializedName("SensorName") val sensorName: String?,
    @SerializedName("FilterName") val filterName: String?,
    @SerializedName("X") val x: Double?,
    @SerializedName("Y") val y: Double?,
    @SerializedName("Z") val z: Double?,
    @SerializedName("Depth") val depth: Double?,
    @SerializedName("GeodeticPositionOnEarth") val geodeticPositionOnEarth: GeodeticReferencePointE4X2?,
    @SerializedName("PhiDegrees") val phiDegrees: Double?,
    @SerializedName("ThetaDegrees") val thetaDegrees: Double?,
    @SerializedName("ExtremumMagnetometer") val extremumMagnetometer: Double?,
    @SerializedName("ExtremumEmi") val extremumEmi: Double?,
    @SerializedName("MagneticMoment") val magneticMoment: Double?,
    @SerializedName("Lsq") val lsq: Double?,
    @SerializedName("EvaluationBounds") val evaluationBounds: BoundsE4X2?,
    @SerializedName("EvaluationDepthTop") val evaluationDepthTop: Double?,
    @SerializedName("EvaluationDepthBottom") val evaluationDepthBottom: Double?,
    @SerializedName("Automatic") val automatic: Boolean?,
    @SerializedName("TypeConfirmed") val typeConfirmed: String?,
    @SerializedName("DepthConfirmed") val depthConfirmed: Double?,
    @SerializedName("CostsConfirmed") val costsConfirmed: Double?,
    @SerializedName("QuantityConfirmed") val quantityConfirmed: Double?,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("Guid") var guid: String?,
    @SerializedName("LastModifiedAt") val lastModifiedAt: Instant?,
    @Transient var additionalFieldsFromImport: JsonObject?,
    @Transient var additionalFieldsForExport: String?
) : ExportableAdditionalProperties, ImportableAdditionalProperties {
    // additionalFieldsForExport is the path of a file holding the extra JSON fields
    override fun getAdditionalPropertiesForExport(): String? {
        val exportPath = this.additionalFieldsForExport
        // With no path set there are no extra fields to export, so no file is read.
        if (exportPath == null) {
            return null
        }
        return try {
            // Reads the whole file into one string and returns it as is, without parsing it as
            // JSON here.
            File(exportPath).readText(Charsets.UTF_8)
        } catch (e: IOException) {
            // Only an IOException is caught; it is logged with the target's guid and becomes null,
            // so the read failure does not reach the caller.
            Logger2.LogChannel.error(e, "Could not read additionalJsonFields file for target $guid")
            null
        }
    }

    override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
        // Replaces any previously stored import with the given object.
        additionalFieldsFromImport = jsonObject
    }
}
