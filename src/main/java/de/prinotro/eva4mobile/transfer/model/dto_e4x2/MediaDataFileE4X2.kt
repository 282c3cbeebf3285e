/*
 * Wraps the list of media data items together with the JSON file version, for Gson mapping.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class MediaDataFileE4X2(
    @SerializedName("JsonFileVersion")
    val jsonFileVersion: Int?,
    @SerializedName("MediaData")
    val mediaData: List<MediaDataItemE4X2>
)
