package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings run from "0" to "5" in declaration order.
 */
public enum BoreholeStatusE4X2 {
    @SerializedName("0")
    Undefined,

    @SerializedName("1")
    ReleasedAfterFindingsSalvage,

    @SerializedName("2")
    Released,

    @SerializedName("3")
    NotReleased,

    @SerializedName("4")
    OustandingBore,

    @SerializedName("5")
    BoreObstacle;

}
