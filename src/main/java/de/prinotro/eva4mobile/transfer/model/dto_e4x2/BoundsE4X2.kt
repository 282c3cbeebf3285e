/*
 * Holds a rectangle's four edge coordinates, each nullable and bound by Gson to its capitalized
 * JSON key.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class BoundsE4X2(

	@SerializedName("Left")
	val left: Double?,

	@SerializedName("Bottom")
	val bottom: Double?,

	@SerializedName("Right")
	val right: Double?,

	@SerializedName("Top")
	val top: Double?,
)
