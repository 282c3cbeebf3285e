/*
 * Holds descriptive metadata for a track, mapping each capitalized JSON key onto a nullable
 * property, so any key missing from the JSON leaves that property null.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant

data class TrackDescriptionE4X2(
    @SerializedName("DisplayName")
    val displayName: String?,
    @SerializedName("DataSourceName")
    val dataSourceName: String?,
    @SerializedName("SourceFieldName")
    val sourceFieldName: String?,
    @SerializedName("CreatedAt")
    val createdAt: Instant?,
    @SerializedName("MeasuredAt")
    val measuredAt: Instant?,
    @SerializedName("Remark")
    val remark: String?
)
