/*
 * Describes one GPS track: identifiers, a zoned measurement time, a zone-less last-modified
 * Instant, an optional parent track guid and its list of points.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.Instant

/**
 * positioningSystem becomes Unknown only when the constructor is called without it; an explicit
 * null stays null.
 */
data class GPSTrackE4X2(
    @SerializedName("Id")
    val id: String?,
    @SerializedName("PositioningSystem")
    val positioningSystem: PositioningSystemE4X2? = PositioningSystemE4X2.Unknown,
    @SerializedName("MeasuredAt")
    val measuredAt: ZonedDateTime?,
    @SerializedName("Guid")
    val guid: String?,
    @SerializedName("LastModifiedAt")
    val lastModifiedAt: Instant?,
    @SerializedName("ParentTrackGuid")
    val parentTrackGuid: String?,
    @SerializedName("Locations")
    val locations: List<GPSTrackPointE4X2>?
)
