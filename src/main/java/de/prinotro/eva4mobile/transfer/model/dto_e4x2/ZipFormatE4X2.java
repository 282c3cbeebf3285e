/*
 * Zip format codes for Gson; each also carries numberValue, the same number as its serialized
 * name, for example 3 for E4MApacheCompress.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

public enum ZipFormatE4X2 {
    @SerializedName("0")
    NotSet(0),
    @SerializedName("1")
    E4A(1),
    @SerializedName("2")
    E4MJavaUtilZip(2),
    @SerializedName("3")
    E4MApacheCompress(3);

    private final int numberValue;

    private ZipFormatE4X2(int numberValue) {
        this.numberValue = numberValue;
    }

    public int getNumberValue() {
        return numberValue;
    }
}
