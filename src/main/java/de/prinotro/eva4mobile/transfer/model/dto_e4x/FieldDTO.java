package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import java.util.Date;

import unnamed.Coordinate;
import unnamed.GeoPosition;

/**
 * Common part of surface and borehole fields.
 */
@Deprecated
public abstract class FieldDTO implements ExportableFile {

    public final String name;
    public final String uuid;
    public final Date createdAt;
    public final String comment;
    public final int procedure;
    public final Float orientation;
    public final CartesianPointDTO cartReferencePoint; //nullable, if the field has a geographical reference point, field has not reference point in any other form
    public final GeoPointDTO geoReferencePoint;  //nullable, if the field has no geographic reference point
    public final double scaleValue;
    public final UserDTO user;

    public FieldDTO(String name, String uuid, Date createdAt, String comment, int procedure, Float orientation, Coordinate cartReferencePoint,
                    double scaleValue, GeoPosition geoReferencePoint, UserDTO user) {
        this.name = name;
        this.uuid = uuid;
        this.createdAt = createdAt;
        this.comment = comment;
        this.procedure = procedure;
        this.orientation = orientation;
        // At most one reference point is set. The cartesian one is kept only when there is no geo
        // reference, and both are null if the field has neither.
        this.cartReferencePoint = geoReferencePoint == null ? CartesianPointDTO.from(cartReferencePoint) : null;
        this.geoReferencePoint = GeoPointDTO.from(geoReferencePoint);
        this.scaleValue = scaleValue;
        this.user = user;
    }
}
