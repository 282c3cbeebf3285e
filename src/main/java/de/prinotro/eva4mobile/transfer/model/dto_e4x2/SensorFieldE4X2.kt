package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import unnamed.ImportableAdditionalProperties
import org.threeten.bp.Instant

// DTO model classes (E4X2-facing).
//
// These classes map e4x2 JSON fields onto Kotlin fields.
// The names given in `@SerializedName(...)` are the JSON property
// names used in the e4x2 format.
data class SensorFieldE4X2(
    @SerializedName(value = "SensorName") val sensorName: String?,
    @SerializedName(value = "SensorRecordingHeight") val sensorRecordingHeight: Double?,
    @SerializedName(value = "DataGapSize") val dataGapSize: Double?,
    @SerializedName(value = "Guid") var guid: String?,
    @SerializedName(value = "LastModifiedAt") val lastModifiedAt: Instant?,
    @SerializedName(value = "SensorTracks") val tracks: List<SensorTrackE4X2>?,
    @SerializedName(value = "SensorTrackCount") val sensorTrackCount: Long?,

    // For unknown specific fields
    @Transient
    var additionalFields: JsonObject?
) : ImportableAdditionalProperties {
    /**
     * Replaces any earlier value instead of merging. The field is transient, so the mapped JSON
     * properties never carry it; this setter is its only way in on import.
     */
    override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
        this.additionalFields = jsonObject
    }
}
