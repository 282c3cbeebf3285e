/*
 * Carries one track point's X, Y and Z coordinates and its state under capitalized JSON keys, each
 * defaulting to zero or None.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class TrackPointE4X2 (
    @SerializedName("X")
    val x: Double = 0.0,
    @SerializedName("Y")
    val y: Double = 0.0,
    @SerializedName("Z")
    val z: Double = 0.0,
    @SerializedName("State")
    val state: TrackPointStateE4X2 = TrackPointStateE4X2.None
)
