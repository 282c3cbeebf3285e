package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import unnamed.SerializedName
import unnamed.in3
import unnamed.na1

/**
 * positioningSystem falls back to Unknown when omitted, but is nullable, so null stays possible.
 * Every other field must be passed explicitly.
 */
data class GPSTrackE4X2(
    @SerializedName("Id")
    val id: String?,
    @SerializedName("PositioningSystem")
    val positioningSystem: PositioningSystemE4X2? = PositioningSystemE4X2.Unknown,
    @SerializedName("MeasuredAt")
    val measuredAt: in3?,
    @SerializedName("Guid")
    val guid: String?,
    @SerializedName("LastModifiedAt")
    val lastModifiedAt: na1?,
    @SerializedName("ParentTrackGuid")
    val parentTrackGuid: String?,
    @SerializedName("Locations")
    val locations: List<GPSTrackPointE4X2>?
)
