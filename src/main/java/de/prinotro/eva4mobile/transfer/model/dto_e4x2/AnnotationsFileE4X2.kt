/*
 * Top-level JSON document: a file version number plus the list of annotations, mapped by Gson key
 * names.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class AnnotationsFileE4X2(
    @SerializedName("JsonFileVersion")
    val jsonFileVersion: Int?,

    @SerializedName("Annotations")
    val annotations: List<AnnotationE4X2>

)
