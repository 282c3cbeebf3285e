/*
 * Top-level JSON document holding an optional file version number and the list of placemarks.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class PlacemarkFileE4X2(
    @SerializedName("JsonFileVersion")
    val jsonFileVersion: Int?,
    @SerializedName("PlaceMarks")
    val placemarks: List<PlaceMarkE4X2>
)
