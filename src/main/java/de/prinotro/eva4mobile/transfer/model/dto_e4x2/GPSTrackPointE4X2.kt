/*
 * One track point with X, Y and Z coordinates and an integer GPS quality.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so it builds with no arguments: zero coordinates, quality -1.
 */
data class GPSTrackPointE4X2(
    @SerializedName("X")
    val x: Double = 0.0,
    @SerializedName("Y")
    val y: Double = 0.0,
    @SerializedName("Z")
    val z: Double = 0.0,
    @SerializedName("GpsQuality")
    val gpsQuality: Int = -1,
)
