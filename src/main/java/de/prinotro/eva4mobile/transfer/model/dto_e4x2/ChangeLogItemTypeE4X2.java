package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings follow declaration order: UNSPECIFIED is "0" and FIELD is "1".
 */
public enum ChangeLogItemTypeE4X2 {
    @SerializedName("0")
    UNSPECIFIED,

    @SerializedName("1")
    FIELD;

}
