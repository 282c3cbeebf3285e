/*
 * Gson maps each field type to and from the quoted number before it.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

public enum FieldTypeE4X2 {
    @SerializedName("0") NotSet,
    @SerializedName("1") Surface,
    @SerializedName("2") Borehole
}
