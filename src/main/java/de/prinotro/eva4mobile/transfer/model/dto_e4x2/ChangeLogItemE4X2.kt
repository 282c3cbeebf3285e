package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import unnamed.DateTime
import unnamed.SerializedName
import unnamed.Timestamp

/**
 * The two timestamps use different types: createdAt is a DateTime, lastModifiedAt a Timestamp. Any
 * property may be null.
 */
data class ChangeLogItemE4X2(
    @SerializedName("Text")
    val text: String?,
    @SerializedName("CreatedAt")
    val createdAt: DateTime?,
    @SerializedName("ChangeType")
    val changeType: ChangeLogItemTypeE4X2?,
    @SerializedName("Guid")
    val guid: String?,
    @SerializedName("LastModifiedAt")
    val lastModifiedAt: Timestamp?
)
