/*
 * Reading operation codes for Gson, each constant read and written as its quoted number from "0"
 * to "4", not its name.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

public enum OperationOnReadingsTypeE4X2 {
    @SerializedName("0")
    None,

    @SerializedName("1")
    OffsetCompensation,

    @SerializedName("2")
    SoilCompensation,

    @SerializedName("3")
    ChannelMix,

    @SerializedName("4")
    DriftCompensation
}
