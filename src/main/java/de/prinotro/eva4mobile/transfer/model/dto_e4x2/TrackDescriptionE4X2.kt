package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import unnamed.SerializedName
import unnamed.Timestamp

/**
 * JSON keys are PascalCase via SerializedName. Every field is nullable, so callers must handle any
 * of them being null.
 */
data class TrackDescriptionE4X2(
    @SerializedName("DisplayName")
    val displayName: String?,
    @SerializedName("DataSourceName")
    val dataSourceName: String?,
    @SerializedName("SourceFieldName")
    val sourceFieldName: String?,
    @SerializedName("CreatedAt")
    val createdAt: Timestamp?,
    @SerializedName("MeasuredAt")
    val measuredAt: Timestamp?,
    @SerializedName("Remark")
    val remark: String?
)
