/*
 * Location operation codes; Gson writes None as "0" and RouteSmoothing as "1".
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

public enum OperationOnLocationsTypeE4X2 {

    @SerializedName("0")
    None,
    @SerializedName("1")
    RouteSmoothing;
}
