/*
 * Holds a 2D point as X and Y doubles, each defaulting to 0.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class Point2DE4X2(
    @SerializedName("X")
    val x: Double = 0.0,
    @SerializedName("Y")
    val y: Double = 0.0,
)
