/*
 * Records under the JSON key Applied whether a filter was applied; it defaults to false.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

data class FilterOperationE4X2(
    @SerializedName("Applied")
    val applied: Boolean = false
)
