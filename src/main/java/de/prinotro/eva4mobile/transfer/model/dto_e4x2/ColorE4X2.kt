/*
 * Gson-mapped ARGB colour components, converted on demand to an Android packed colour int.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import android.graphics.Color
import com.google.gson.annotations.SerializedName

data class ColorE4X2(
    @SerializedName("A")
    val a: Int?,
    @SerializedName("R")
    val r: Int?,
    @SerializedName("G")
    val g: Int?,
    @SerializedName("B")
    val b: Int?
) {
    /**
     * Missing channels become 0, so a null alpha gives a fully transparent colour; e.g. A=null,
     * R=255 yields 0x00FF0000.
     */
    fun toColorInt() = Color.argb(
        a ?: 0,
        r ?: 0,
        g ?: 0,
        b ?: 0
    )
}
