/*
 * Carries descriptive project metadata as a Gson-mapped value. Each JSON key is capitalized and
 * every field is nullable, so keys missing from the input become null.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * The logo travels as raw bytes and the creation time as a threetenbp LocalDateTime with no zone.
 */
data class ProjectDescriptionE4X2(
    @SerializedName("Explanation") val explanation: String?,
    @SerializedName("Originator") val originator: String?,
    @SerializedName("Reviewer") val reviewer: String?,
    @SerializedName("Designation") val designation: String?,
    @SerializedName("Customer") val customer: String?,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("ServiceProvider") val serviceProvider: String?,
    @SerializedName("ServiceProviderLogo") val serviceProviderLogo: ByteArray?,
    @SerializedName("CreatedAt") val createdAt: LocalDateTime?)
