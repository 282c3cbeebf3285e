/*
 * Gson-mapped angle given both as compass degrees and arithmetic degrees, each defaulting to zero.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class AngleE4X2(
    @SerializedName("CompassDegrees")
    val compassDegrees: Double = 0.0,

    @SerializedName("ArithmeticDegrees")
    val arithmeticDegrees: Double = 0.0
)
