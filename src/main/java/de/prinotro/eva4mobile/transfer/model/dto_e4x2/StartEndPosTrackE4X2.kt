/*
 * Gson-mapped e4x2 start and end 3D points, each nullable, paired with a carrier track's Guid
 * string.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class StartEndPosTrackE4X2(
    @SerializedName(value = "StartPos") val startPos: Point3DE4X2?,
    @SerializedName(value = "EndPos") val endPos: Point3DE4X2?,
    @SerializedName(value = "CarrierTrackGuid") val carrierTrackGuid: String?,
)
