/*
 * Wraps the Gson-mapped target list together with the JSON file's version number.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class TargetsFileE4X2(
    @SerializedName("JsonFileVersion") val jsonFileVersion: Int?,
    @SerializedName("Targets") val targets: List<TargetE4X2>
)
