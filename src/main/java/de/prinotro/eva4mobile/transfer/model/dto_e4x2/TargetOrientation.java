/*
 * Target orientation codes, which Gson reads and writes as the quoted numbers "0" to "3".
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

public enum TargetOrientation {
    @SerializedName("0")
    None,

    @SerializedName("1")
    Vertical,

    @SerializedName("2")
    Horizontal,

    @SerializedName("3")
    Inclined
}
