package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings run from "0" to "4" in declaration order.
 */
public enum FieldStatusE4X2 {
    @SerializedName("0")
    Planned,

    @SerializedName("1")
    UnReviewed,

    @SerializedName("2")
    Indeterminate,

    @SerializedName("3")
    Released,

    @SerializedName("4")
    Locked;
}
