/*
 * Track-point state codes, read and written by Gson as the quoted numbers "0" through "3".
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

public enum TrackPointStateE4X2 {
    @SerializedName("0")
    None,
    @SerializedName("1")
    Measured,
    @SerializedName("2")
    Interpolated,
    @SerializedName("3")
    Relocated
}
