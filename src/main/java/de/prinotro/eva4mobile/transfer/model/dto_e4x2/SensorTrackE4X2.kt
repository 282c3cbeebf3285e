/*
 * Maps one e4x2 sensor track between its JSON form and Kotlin through Gson, using the names given
 * in @SerializedName. The two @Transient fields are left out of Gson's own mapping. Unknown
 * imported properties enter only through setImportedAdditionalProperties, and export extras leave
 * only through getAdditionalPropertiesForExport.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import unnamed.ExportableAdditionalProperties
import unnamed.ImportableAdditionalProperties
import org.threeten.bp.Instant

/**
 * Every property is nullable, so a key missing from the JSON stays null. As data-class constructor
 * properties, both transient fields also count in equals, hashCode and copy.
 */
data class SensorTrackE4X2(
    @SerializedName(value = "Id") val id: String?,
    @SerializedName(value = "TrackDescription") val trackDescription: TrackDescriptionE4X2?,
    @SerializedName(value = "Guid") var guid: String?,
    @SerializedName(value = "LastModifiedAt") val lastModifiedAt: Instant?,
    @SerializedName(value = "PositioningSystem") val positioningSystem: PositioningSystemE4X2?,
    @SerializedName(value = "BoreholeData") val boreholeData: BoreholeDataE4X2?,
    @SerializedName(value = "TrackDirection") val trackDirection: TrackDirectionE4X2?,
    @SerializedName(value = "TrackPoints") val trackPoints: List<TrackPointE4X2>?,
    @SerializedName(value = "Readings") val readings: List<List<Double>>?,
    @SerializedName(value = "CarrierSystemInformation") val carrierSystemInfo: CarrierSystemInfoE4X2?,
    @SerializedName(value = "SampleCount") val sampleCount: Long?,
    @SerializedName(value = "RawValueCountPerSample") val rawValueCountPerSample: Int?,
    @SerializedName(value = "CarrierTrackLength") val carrierTrackLength: Float?,
    @SerializedName(value = "SeposMarkerCount") val seposMarkerCount: Int?,

    // For unknown specific fields
    @Transient
    var additionalFields: JsonObject?,

    // For unknown specific fields for export
    @Transient
    var additionalFieldsForExport: String?
) : ExportableAdditionalProperties, ImportableAdditionalProperties {
    /**
     * Replaces any earlier object outright rather than merging into it.
     */
    override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
        this.additionalFields = jsonObject
    }

    /**
     * Returns the stored string unchanged, or null if it was never set.
     */
    override fun getAdditionalPropertiesForExport(): String? = this.additionalFieldsForExport
}
