/*
 * Deprecated, versioned export snapshot of a borehole. The from factory reads a BoreholeEntity,
 * turning enums into their numeric codes and positions into CartesianPointDTO and GeoPointDTO. The
 * constructor decides which position forms are kept.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import java.util.Date;
import java.util.List;

import unnamed.BoreholeEntity;
import unnamed.FieldPoint;
import unnamed.GeoPosition;

@Deprecated
public class BoreholeDTO  implements ExportableFile {
    public final String uuid;
    public final int number;
    public final String comment;
    public final int state;
    public final CartesianPointDTO cartPositionInGrid;  //null if a geo position exists and this is not a grid reference
    public final GeoPointDTO geoPosition;

    /**
     * Number representation of the borehole's position source.
     */
    public final int dataPositioning;
    /**
     * Numeric code of the record direction, or null when the borehole has none.
     */
    public final Integer recordDirection;

    public final float length;
    public final float inclinationAngle;
    public final float planeAngle;

    public final boolean isGridReference;
    /**
     * sensorTracks and carrierSystemId are transient, so Java serialization and any serializer
     * that honours the modifier leave them out of the stored form.
     */
    public transient List<SensorTrackDTO> sensorTracks;

    public final Date lastModified;

    public final transient Long carrierSystemId;

    private BoreholeDTO(String uuid, int number, String comment, int state, FieldPoint cartPositionInGrid,
                        GeoPosition geoPosition, int dataPositioning, float length,
                        Integer recordDirection, float inclinationAngle, float planeAngle, Date lastModified,
                        boolean isGridReference, Long carrierSystemId, List<SensorTrackDTO> sensorTracks) {
        this.uuid = uuid;
        this.number = number;
        this.comment = comment;
        this.state = state;
        // Case by case: a grid reference always keeps its converted grid position, even when a geo
        // position exists. A borehole that is not a grid reference keeps it only when it has no
        // geo position. The geo point on the next line is kept whenever it is present, and the
        // Cartesian point carries the FIELD origin tag.
        this.cartPositionInGrid = !isGridReference && geoPosition != null ? null : CartesianPointDTO.from(cartPositionInGrid);
        this.geoPosition = GeoPointDTO.from(geoPosition);
        this.dataPositioning = dataPositioning;
        this.length = length;
        this.recordDirection = recordDirection;
        this.inclinationAngle = inclinationAngle;
        this.planeAngle = planeAngle;
        this.isGridReference = isGridReference;
        this.sensorTracks = sensorTracks;
        // A missing modification time becomes the epoch, Date(0), so lastModified is never null.
        this.lastModified = lastModified == null ? new Date(0) : lastModified;
        this.carrierSystemId = carrierSystemId;
    }

    /**
     * carrierSystemId comes from the entity's vehicle id and state from the value state's code;
     * the other values map by name.
     */
    public static BoreholeDTO from(BoreholeEntity borehole, boolean isGridReference, Date lastModified, List<SensorTrackDTO> sensorTracks) {
        return new BoreholeDTO(borehole.getUuid(),
                borehole.getNumber(), borehole.getComment(),
                borehole.getValueState().getCode(), borehole.getPosition(),
                borehole.getGeoPosition(), borehole.getPositionSource().getNumberRepresentation(), borehole.getLength(),
                borehole.getRecordDirection() != null ? borehole.getRecordDirection().getNumberRepresentation() : null,
                borehole.getInclination(), borehole.getPlaneAngle(), lastModified, isGridReference, borehole.getVehicleId(), sensorTracks);
    }

    @Override
    public int getFileVersion() {
        return 1;
    }
}
