/*
 * Text-placement codes for Gson that can also be turned into an Android paint alignment.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import android.graphics.Paint;

import kotlin.NoWhenBranchMatchedException;
import com.google.gson.annotations.SerializedName;

public enum TextLocation {
    @SerializedName("0") TopLeft(0),
    @SerializedName("1") TopRight(1),
    @SerializedName("2") Center(2),
    @SerializedName("3") BottomLeft(3),
    @SerializedName("4") BottomRight(4);

    /**
     * Holds the same number as the serialized name and the ordinal, from 0 for TopLeft up to 4 for
     * BottomRight.
     */
    private final int numberRep;

    private TextLocation(int numberRep) {
        this.numberRep = numberRep;
    }

    public Paint.Align toAndroidAlign() {
        // Only the horizontal part counts: TopLeft and BottomLeft both give LEFT, and TopRight and
        // BottomRight both give RIGHT.
        switch (this) {
            case TopLeft:
                return Paint.Align.LEFT;
            case TopRight:
                return Paint.Align.RIGHT;
            case Center:
                return Paint.Align.CENTER;
            case BottomLeft:
                return Paint.Align.LEFT;
            case BottomRight:
                return Paint.Align.RIGHT;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public int getNumberRep() {
        return numberRep;
    }
}
