/*
 * Deprecated exported x, y, z point tagged with the frame it came from. FieldPoint input is marked
 * FIELD and Coordinate input PROJECT, and null input yields null, so callers can pass optional
 * positions straight through.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.Nullable;

import unnamed.Coordinate;
import unnamed.FieldPoint;

@Deprecated
public class CartesianPointDTO {

    /**
     * Stored numeric code of CoordinateOrigin: 0 for PROJECT, 1 for FIELD.
     */
    public final int coordinateOrigin;

    public final float x;

    public final float y;

    public final float z;

    public CartesianPointDTO(float x, float y, float z, int coordinateOrigin) {
        this.coordinateOrigin = coordinateOrigin;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static CartesianPointDTO from(@Nullable FieldPoint p) {
        if (p == null) {
            return null;
        }
        return new CartesianPointDTO(p.getX(), p.getY(), p.getZ(), CoordinateOrigin.FIELD.getNumberRepresentation());
    }

    public static CartesianPointDTO from(@Nullable Coordinate p) {
        if (p == null) {
            return null;
        }
        return new CartesianPointDTO(p.getX(), p.getY(), p.getZ(), CoordinateOrigin.PROJECT.getNumberRepresentation());
    }
}
