/*
 * Enumerates the annotation shapes, each with a fixed integer code. Gson reads and writes each
 * constant as its SerializedName string, and getNumberRep returns the same code as an int.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import com.google.gson.annotations.SerializedName;

/**
 * Each constant's SerializedName string equals its numberRep, and both also equal its ordinal.
 */
public enum AnnotationType {

    @SerializedName("0")
    Ellipse(0),

    @SerializedName("1")
    Rectangle(1),

    @SerializedName("2")
    Arrow(2),

    @SerializedName("3")
    Text(3),

    @SerializedName("4")
    Polygon(4),

    @SerializedName("5")
    FreeHand(5),

    @SerializedName("6")
    Ruler(6);

    private final int numberRep;

    AnnotationType(final int numberRep) {
        this.numberRep = numberRep;
    }

    public final int getNumberRep() {
        return this.numberRep;
    }

}
