package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import org.threeten.bp.LocalDateTime
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant

/**
 * The two timestamps use different types: createdAt is a LocalDateTime, lastModifiedAt a Instant. Any
 * property may be null.
 */
data class ChangeLogItemE4X2(
    @SerializedName("Text")
    val text: String?,
    @SerializedName("CreatedAt")
    val createdAt: LocalDateTime?,
    @SerializedName("ChangeType")
    val changeType: ChangeLogItemTypeE4X2?,
    @SerializedName("Guid")
    val guid: String?,
    @SerializedName("LastModifiedAt")
    val lastModifiedAt: Instant?
)
