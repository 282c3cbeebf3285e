/*
 * Turns exchange-format DTOs into database rows: fields with their owning user and reference
 * point, borehole and surface field details, contours, boreholes, vehicles with devices and
 * probes, and sensor and surface tracks. Most import methods return the new row id, which later
 * calls take as a parent id. Calls must follow that chain: importField runs inside
 * importBoreholeField and importSurfaceField, a borehole marked as grid reference needs the field
 * info stored first, and sensor tracks match probes of a vehicle already returned by
 * importVehicle.
 */
package unnamed;

import android.graphics.Matrix;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.BoreholeDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.BoreholeFieldDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.CartesianPointDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.DeviceDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.FieldDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.GeoPointDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.ProbeDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.SensorTrackDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.SurfaceFieldDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.SurfaceTrackDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.VehicleDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class BoreholeImporter {

	/**
	 * Converts a geo contour into local plane points: each position becomes an offset from the
	 * first point, then all are rotated together by the bearing from the first point to the
	 * second. Three or more points are needed; with two or fewer the list comes back empty.
	 */
	public static List<FieldPoint> toRotatedPoints(List<GeoContourPoint> geoPoints) {
		List<FieldPoint> rotated = new ArrayList<>();
		if (geoPoints.size() > 2) {

			GeoPoint start = new GeoPoint(geoPoints.get(0).getPosition().getLatitude(), geoPoints.get(0).getPosition().getLongitude());
			GeoPoint end = new GeoPoint(geoPoints.get(1).getPosition().getLatitude(), geoPoints.get(1).getPosition().getLongitude());
			double bearing = GeoMath3.computeBearing(start, end);

			// Interleaved x,y pairs as Matrix.mapPoints expects, so 3 contour points give 6
			// floats.
			float[] points = new float[geoPoints.size() * 2];
			for (int dex = 0; dex < geoPoints.size(); dex++) {
				GeoPosition geoPosition = geoPoints.get(dex).getPosition();
				double[] gridPosition = GeoMath.toLocalOffset(start.latitude, start.longitude, geoPosition.getLatitude(), geoPosition.getLongitude());
				points[dex * 2] = (float) gridPosition[0];
				points[dex * 2 + 1] = (float) gridPosition[1];
			}

			// rotation matrix
			Matrix matrix = new Matrix();
			// preRotate takes degrees and turns about the origin, which is the first point because
			// every offset is taken from it.
			matrix.preRotate((float) bearing);
			matrix.mapPoints(points);

			for (int i = 0; i < points.length; i+=2) {
				rotated.add(FieldPoint.of2d(points[i], points[i + 1]));
			}
		}
		return rotated;
	}

	/**
	 * Inserts each device under the vehicle and stores the generated id back on it. Its probes are
	 * then inserted with that id as their group id, and each returned id is kept as the probe's
	 * sensor id. Devices with a null or empty probe list are stored without probes. importVehicle
	 * runs this inside one transaction.
	 */
	public static void linkProbeGroups(Map<DeviceInfo, List<Probe2>> devicesMap, long importedVehicleId, PrinotroDatabase db) {
		for (Map.Entry<DeviceInfo, List<Probe2>> pair : devicesMap.entrySet()) {
			DeviceInfo newDevice = pair.getKey();

			newDevice.setVehicleId(importedVehicleId);
			long insertedId = db.getDeviceDao().insertDevice(newDevice);
			newDevice.setId(insertedId);

			if (pair.getValue() != null && pair.getValue().size() > 0) {
				for (Probe2 p : pair.getValue()) {
					p.setGroupId(insertedId);
					p.setSensorId(db.getProbeDao().insertOne(p));
				}
			}
		}
	}

	/**
	 * Stores one borehole of a field and returns its new id. A non-null parentId is the vehicle it
	 * was recorded with, and only then are position source and record direction set.
	 */
	public static long importBorehole(PrinotroDatabase db, long importedFieldId, Long parentId, BoreholeDTO exchangeDevice) {
		BoreholeEntity borehole;
		FieldPoint cartPosition = null;
		if (exchangeDevice.cartPositionInGrid != null)
			cartPosition = FieldPoint.of3d(exchangeDevice.cartPositionInGrid.x, exchangeDevice.cartPositionInGrid.y, exchangeDevice.cartPositionInGrid.z);
		borehole = new BoreholeEntity(importedFieldId, exchangeDevice.uuid, exchangeDevice.number, cartPosition);
		// Only a borehole with a position also gets a measurement row at that position; one
		// without is saved at 0,0,0.
		if (borehole.getPosition() != null) {
			RankedMeasurement measurement = new RankedMeasurement(importedFieldId, borehole.getPosition());
			db.getGridItemDao().insert(measurement);
		} else {
			borehole.setPosition(FieldPoint.of3d(0, 0, 0));
		}

		if (exchangeDevice.geoPosition != null) {
			GeoPosition geoPosition = GeoPosition.of(exchangeDevice.geoPosition.lat, exchangeDevice.geoPosition.lon, exchangeDevice.geoPosition.heightAboveEllipsoid);
			borehole.setGeoPosition(geoPosition);
		}

		if (parentId != null) {
			borehole.setVehicleId(parentId);
			borehole.setPositionSource(PositionSource.fromCode(exchangeDevice.dataPositioning));
			borehole.setRecordDirection(DepthDirection.fromCode(exchangeDevice.recordDirection));
		}

		borehole.setComment(exchangeDevice.comment);
		borehole.setInclination(exchangeDevice.inclinationAngle);
		borehole.setPlaneAngle(exchangeDevice.planeAngle);
		borehole.setLength(exchangeDevice.length);
		borehole.setValueState(ValueState.fromCode(exchangeDevice.state));
		long boreholeId = db.getBoreholeDao().insert(borehole);
		// The modification event carries the exchanged lastModified value and needs the id
		// returned by the insert just above.
		db.getBoreholeDao().insertUpdateEvent(new BoreholeModEntity(boreholeId, exchangeDevice.lastModified));

		// Makes this borehole the field's reference item; findFieldInfo must find the info written
		// by importBoreholeField.
		if (exchangeDevice.isGridReference) {
			BoreholeFieldInfoEntity gridDetails = db.getFieldDao().findFieldInfo(importedFieldId).get();
			gridDetails.setReferenceGridItemId(boreholeId);
			db.getFieldDao().update(gridDetails);
		}
		return boreholeId;
	}

	public static long importBoreholeField(PrinotroDatabase db, long importedProjectId, BoreholeFieldDTO exchangeField, Map<String, CurrentUser> userMap) {
		// Base field first, then default info built from the app preferences, flagged IMPORTED and
		// inserted.
		long importedFieldId = importField(db, importedProjectId, exchangeField, userMap);
		BoreholeFieldInfoEntity bfi;
		AppPreferences cfg = PrinotroApp.getInstance().getPreferences();
		bfi = E4X2Importer.createDefaultSurfaceInfo(cfg, importedFieldId);
		bfi.setPlantype(ImportStatus.IMPORTED);
		db.getFieldDao().insertFieldInfo(bfi);
		return importedFieldId;
	}

	/**
	 * Links the track to the first filtered sensor with the same data position. Returns that
	 * sensor's id, which names the folder its readings are read from, or -1 and saves nothing when
	 * none matches.
	 */
	public static long importSensorTrack(PrinotroDatabase db, long importedVehicleId, Vehicle vehicle, SensorTrackDTO exchangeDataFile) {
		Optional<Probe2> probeOptional = StreamSupport.stream(vehicle.getFilteredSensors())
		                                              .filter(probe -> isMatchingProbe(exchangeDataFile, probe))
		                                              .findFirst();
		if (probeOptional.isPresent()) {
			Probe2 sensor = probeOptional.get();

			SensorTrackEntity sensorTrack = new SensorTrackEntity(importedVehicleId, sensor.getId(), exchangeDataFile.uuid);
			// The generated row id is stored on the entity, but the caller receives the sensor id.
			sensorTrack.setId(db.getBoreholeDao().insertSensorTrack(sensorTrack));
			return sensor.getId();
		}
		return -1;
	}

	public static long importField(PrinotroDatabase db, long importedProjectId, FieldDTO exchangeDevice, Map<String, CurrentUser> userMap) {
		CurrentUser user;
		// Resolves the owner once per exchanged name. It takes a cached user if there is one, else
		// a stored user with that exact name, else one with the ' (import)' suffix, else a new
		// inactive user with the suffixed name. Example: name A looks up A, then A (import), and
		// creates A (import) if both are missing.
		if (userMap.containsKey(exchangeDevice.user.name)) {
			user = userMap.get(exchangeDevice.user.name);
		} else {
			user = db.getUserDao().findByName(exchangeDevice.user.name);
			// A name that already contains the suffix is not suffixed a second time.
			String userName = exchangeDevice.user.name != null && exchangeDevice.user.name.contains(" (import)") ? exchangeDevice.user.name : exchangeDevice.user.name + " (import)";
			if (user == null) user = db.getUserDao().findByName(userName);
			if (user == null) {
				user = new CurrentUser(userName, new Date());
				user.setActive(false);
				user.setId(db.getUserDao().insert(user));
			}
			// Cached under the exchanged name as given, so later fields of the same owner skip the
			// lookups.
			userMap.put(exchangeDevice.user.name, user);
		}

		FieldEntity fieldDb = new FieldEntity(importedProjectId, user.getId(), exchangeDevice.uuid, exchangeDevice.name, exchangeDevice.createdAt);
		// A geo reference point wins; the cartesian one is used only when no geo point is given,
		// and neither is set when both are absent.
		if (exchangeDevice.geoReferencePoint != null) {
			GeoPosition geoPosition = GeoPosition.of(exchangeDevice.geoReferencePoint.lat, exchangeDevice.geoReferencePoint.lon, exchangeDevice.geoReferencePoint.heightAboveEllipsoid);
			fieldDb.setGeoReferencePoint(geoPosition);
		} else if (exchangeDevice.cartReferencePoint != null) {
			Coordinate coordinate = Coordinate.of(exchangeDevice.cartReferencePoint.x, exchangeDevice.cartReferencePoint.y, exchangeDevice.cartReferencePoint.z);
			fieldDb.setCartReferencePoint(coordinate);
		}
		fieldDb.setComment(exchangeDevice.comment);
		fieldDb.setOrientation(exchangeDevice.orientation);
		fieldDb.setProcedure(MeasurementType.fromCode(exchangeDevice.procedure));
		long importedFieldId = db.getFieldDao().insert(fieldDb);
		return importedFieldId;
	}

	public static long importSurfaceField(PrinotroDatabase db, long importedProjectId, SurfaceFieldDTO exchangeField, Map<String, CurrentUser> userMap) {
		long importedFieldId = importField(db, importedProjectId, exchangeField, userMap);
		AppPreferences crs = PrinotroApp.getInstance().getPreferences();

		// The view scales of the settings; one that does not parse keeps the default of 10.
		String precisionString = crs.getMagnetometerScale();
		String recordingString = crs.getMetalDetectorScale();
		int precision = 10;
		int recording = 10;
		try {
			precision = Integer.parseInt(precisionString);
		} catch (NumberFormatException e) {
			Logger2.logError(e);
		}
		try {
			recording = Integer.parseInt(recordingString);
		} catch (NumberFormatException e) {
			Logger2.logError(e);
		}

		// Contour settings use the exchanged contour type and start at point index 0.
		ContourSetting contourSettings = new ContourSetting(ContourType.fromCode(exchangeField.contourType));
		contourSettings.setStartPointIndex(0);

		// The scales and precision threshold come from the app settings, not from the exchange
		// data.
		ContourEntity contourDb = new ContourEntity(importedFieldId, precision, recording, crs.getPrecisionThreshold());
		contourDb.setSettings(contourSettings);
		db.getFieldDao().insertContour(contourDb);

		// Cartesian contour points are stored as given. Otherwise the geo points are stored and
		// also converted by toRotatedPoints into cartesian points, which give an empty list for
		// two or fewer geo points. When neither list has entries, no points are written.
		if (exchangeField.cartContour != null && exchangeField.cartContour.size() > 0) {
			List<ContourPoint> contourEntries = StreamSupport.stream(exchangeField.cartContour).map(cart -> toCartesianContourPoint(importedFieldId, cart)).collect(Collectors.toList());
			db.getContourPointDao().insertContourPoints(contourEntries);
		} else if (exchangeField.geoContour != null && exchangeField.geoContour.size() > 0) {
			List<GeoContourPoint> geoContourEntries = StreamSupport.stream(exchangeField.geoContour).map(geo -> toGeoContourEntry(importedFieldId, geo)).collect(Collectors.toList());
			db.getContourPointDao().replaceGeoContourPoints(geoContourEntries);
			List<FieldPoint> rotatedGridContour = toRotatedPoints(geoContourEntries);
			List<ContourPoint> cartesianContourEntries = StreamSupport.stream(rotatedGridContour).map(cart -> toContourPoint(importedFieldId, cart)).collect(Collectors.toList());
			db.getContourPointDao().insertContourPoints(cartesianContourEntries);
		}
		return importedFieldId;
	}

	public static ContourPoint toCartesianContourPoint(long importedFieldId, CartesianPointDTO exchangeDevice) {
		return new ContourPoint(importedFieldId, FieldPoint.of3d(exchangeDevice.x, exchangeDevice.y, exchangeDevice.z));
	}

	public static GeoContourPoint toGeoContourEntry(long importedFieldId, GeoPointDTO exchangePosition) {
		return new GeoContourPoint(importedFieldId, GeoPosition.of(exchangePosition.lat, exchangePosition.lon, exchangePosition.heightAboveEllipsoid));
	}

	public static ContourPoint toContourPoint(long importedFieldId, FieldPoint position) {
		return new ContourPoint(importedFieldId, position);
	}

	/**
	 * Matches on data position alone; isMatchingRawProbe uses the same rule.
	 */
	public static boolean isMatchingProbe(SensorTrackDTO exchangeDataFile, Probe2 p) {
		return p.getDataPos() == exchangeDataFile.dataPos;
	}


	/**
	 * Uses the same probe matching as importSensorTrack, but stores a surface sensor track through
	 * the surface track DAO and logs the exchanged probe id when no probe matches. Returns the
	 * sensor id, or -1 on a miss.
	 */
	public static long importRawSensorTrack(PrinotroDatabase db, long importedVehicleId, Vehicle vehicle, SensorTrackDTO exchangeDataFile) {
		Optional<Probe2> probeOptional = StreamSupport.stream(vehicle.getFilteredSensors())
		                                              .filter(probe -> BoreholeImporter.isMatchingRawProbe(exchangeDataFile, probe))
		                                              .findFirst();
		if (probeOptional.isPresent()) {
			Probe2 sensor = probeOptional.get();
			SurfaceSensorTrackEntity sensorTrack = new SurfaceSensorTrackEntity(importedVehicleId, sensor.getId(), exchangeDataFile.uuid);
			sensorTrack.setId(db.getSurfaceTrackDao().insertSensorTrack(sensorTrack));
			return sensor.getId();
		} else {
			Logger2.forTag("RawV1Import-Error").log("Didn't find corresponding probe for sensortrack in vehicle (ProbeId %d)", exchangeDataFile.probeId);
		}
		return -1;
	}

	public static boolean isMatchingRawProbe(SensorTrackDTO exchangeDataFile, Probe2 p) {
		return p.getDataPos() == exchangeDataFile.dataPos;
	}

	/**
	 * Stores one surface track under the given contour and raw ids and returns the new track id.
	 * Start and end positions are set only when present, and a modification record with the
	 * exchanged lastModified follows the insert.
	 */
	public static long importSurfaceTrack(PrinotroDatabase db, long importedContourId, long importedRawId, SurfaceTrackDTO exchangeTrack) {
		// The version number gets only the exchanged number, with null as its second argument.
		SurfaceTrack track = new SurfaceTrack(importedContourId, importedRawId, exchangeTrack.uuid, new VersionNumber(exchangeTrack.number, null), ScrollDirection.fromValue(exchangeTrack.surfaceRecordDirection));
		track.setComment(exchangeTrack.comment);
		track.setDataPositioning(PositionSource.fromCode(exchangeTrack.dataPositioning));
		if (exchangeTrack.cartStartPos != null)
			track.setMeterStart(FieldPoint.of3d(exchangeTrack.cartStartPos.x, exchangeTrack.cartStartPos.y, exchangeTrack.cartStartPos.z));
		if (exchangeTrack.cartEndPos != null)
			track.setMeterEnd(FieldPoint.of3d(exchangeTrack.cartEndPos.x, exchangeTrack.cartEndPos.y, exchangeTrack.cartEndPos.z));
		track.setLength(exchangeTrack.length);
		long trackId = db.getSurfaceTrackDao().insertTrack(track);
		db.getSurfaceTrackDao().insert(new SurfaceTrackModifiedRecord(trackId, exchangeTrack.lastModified));
		Logger2.debug("SET TO RAW1");
		return trackId;
	}

	public static Vehicle importVehicle(PrinotroDatabase db, VehicleDTO exchangeVehicle) {

		VehicleEntity vehicle = new VehicleEntity(exchangeVehicle.uuid, exchangeVehicle.name,
		                                          new SensorPositionHolder(SeposDistance.Companion.fromId(exchangeVehicle.sepos.type), exchangeVehicle.sepos.markerDistance));

		vehicle.setActive(true);
		Map<DeviceInfo, List<Probe2>> devicesMap = new HashMap<>();
		for (DeviceDTO exchangeDevice : exchangeVehicle.devices) {
			// Each imported device gets a placeholder address and internal transport, and is named
			// from the exchange data.
			DeviceInfo deviceInfo = new DeviceInfo("NO_ADDR", Transport.INTERNAL, exchangeDevice.deviceName);
			List<Probe2> probes = new ArrayList<>();

			// The sensor config is loaded by name; a given coil radius is only set on that loaded
			// object here, and this method does not save it.
			SensorConfig sensor = db.getSensorConfigDao().findByName(exchangeDevice.sensorName);

			if (exchangeDevice.mdCoilRadius != null) {
				sensor.setCoilRadius(exchangeDevice.mdCoilRadius);
			}
			for (ProbeDTO exchangeProbe : exchangeDevice.probes) {
				// The id stays -1 until linkProbeGroups inserts the probe. Offsets are scaled by
				// 100 and rounded, so 0.125 becomes 13, and each probe gets a fresh random UUID.
				Probe2 probe = new Probe2(-1, exchangeProbe.dataPos, true,
				                          Math.round(exchangeProbe.x * 100), Math.round(exchangeProbe.y * 100), Math.round(exchangeProbe.z * 100),
				                          false, null, sensor, UUID.randomUUID().toString());
				probe.setLabel(FieldGeoUtils.getLabelOrDefault(probe));
				probes.add(probe);
			}
			devicesMap.put(deviceInfo, probes);
		}

		// The vehicle row is inserted first so its id can be set on every device inside the
		// transaction.
		long id = db.getVehicleDao().insert(vehicle);

		db.runInTransaction(() -> linkProbeGroups(devicesMap, id, db));

		try {
			// Pauses half a second before reading back; an interrupt just ends the pause early.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			// we just wait
		}
		// Returns the vehicle reloaded by id rather than the entity built above.
		return db.getVehicleDao().findById(id);
	}
}
