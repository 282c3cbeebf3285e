/*
 * Holds a 3D orientation as phi and theta angles in degrees; both default to 0.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class Orientation3DE4X2(
    @SerializedName("PhiDegrees")
    val phiDegrees: Double = 0.0,
    @SerializedName("ThetaDegrees")
    val thetaDegrees: Double = 0.0,
)
