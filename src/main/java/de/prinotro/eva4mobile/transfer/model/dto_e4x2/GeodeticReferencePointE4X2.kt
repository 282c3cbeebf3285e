/*
 * A geodetic reference point given as longitude, latitude and height above the ellipsoid.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

/**
 * All three values default to 0.0 when not passed.
 */
data class GeodeticReferencePointE4X2(
    @SerializedName("Longitude")
    val longitude: Double = 0.0,
    @SerializedName("Latitude")
    val latitude: Double = 0.0,
    @SerializedName("HeightAboveEllipsoid")
    val heightAboveEllipsoid: Double = 0.0,
)
