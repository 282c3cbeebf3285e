/*
 * Builds an export snapshot of a SurfaceTrack. from reads the track's getters and turns its data
 * positioning and record direction enums into their int codes. It passes these, with a
 * modification date and sensor track list from the caller, to the private constructor, which
 * chooses between cartesian and geo positions and fills in a default date. getFileVersion tags the
 * exported file as version 1.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import java.util.Date;
import java.util.List;

import unnamed.FieldPoint;
import unnamed.GeoPosition;
import unnamed.SurfaceTrack;

@Deprecated
public class SurfaceTrackDTO implements ExportableFile {
	public final String uuid;
	public final int number;
	public final String comment;
	public final Date lastModified;
	public final CartesianPointDTO cartStartPos;
	public final CartesianPointDTO cartEndPos;
	public final GeoPointDTO geoStartPos;
	public final GeoPointDTO geoEndPos;
	public final float length;
	public final int surfaceRecordDirection;
	public final int dataPositioning;
	/**
	 * The sensor tracks and carrier system id travel with the object in memory but are skipped by
	 * any serializer that honours the transient modifier.
	 */
	public final transient List<SensorTrackDTO> sensorTracks;
	public final transient long carrierSystemId;

	private SurfaceTrackDTO(final String uuid, final int number, final String comment, final int dataPositioning, final FieldPoint startPosFP, final FieldPoint endPosFP, final GeoPosition startPosGP, final GeoPosition endPosGP, final int surfaceRecordDirection, final float length, final Date lastModified, final long carrierSystemId, final List<SensorTrackDTO> sensorTracks) {
		this.uuid = uuid;
		this.number = number;
		this.comment = comment;
		// A null date becomes new Date(0), the epoch, so lastModified is never null.
		this.lastModified = lastModified == null ? new Date(0) : lastModified;
		// Cartesian positions are only exported when no geo position is present
		this.cartStartPos = startPosGP == null ? CartesianPointDTO.from(startPosFP) : null;
		this.cartEndPos = endPosGP == null ? CartesianPointDTO.from(endPosFP) : null;
		// Geo points always pass through GeoPointDTO.from, and start and end are decided
		// separately: with startPosGP null and endPosGP set, cartStartPos holds the start field
		// point and cartEndPos is null.
		this.geoStartPos = GeoPointDTO.from(startPosGP);
		this.geoEndPos = GeoPointDTO.from(endPosGP);
		this.length = length;
		this.surfaceRecordDirection = surfaceRecordDirection;
		this.dataPositioning = dataPositioning;
		this.sensorTracks = sensorTracks;
		this.carrierSystemId = carrierSystemId;
	}

	@Override
	public int getFileVersion() {
		return 1;
	}

	public static SurfaceTrackDTO from(SurfaceTrack surfaceTrack, Date lastModified, List<SensorTrackDTO> sensorTracks) {
		return new SurfaceTrackDTO(
				surfaceTrack.getUuid(),
				surfaceTrack.getNumber(),
				surfaceTrack.getComment(),
				surfaceTrack.getDataPositioning().getCode(),
				surfaceTrack.getStartPoint(),
				surfaceTrack.getEndPoint(),
				surfaceTrack.getStartPosition(),
				surfaceTrack.getEndPosition(),
				surfaceTrack.getRecordDirection().getValue(),
				surfaceTrack.getLength(),
				lastModified,
				surfaceTrack.getCarrierSystemId(),
				sensorTracks
		);
	}
}
