/*
 * Holds a JSON file version number, defaulting to -1 when omitted.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class  VersionedJsonObjectE4X2 (
    @SerializedName("JsonFileVersion")
    val jsonFileVersion: Int = -1
)
