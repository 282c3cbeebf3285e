/*
 * Maps a parsed project import (project, carrier systems, fields, boreholes, surface tracks,
 * sensor tracks, targets, annotations, place marks, media) onto database entities, one method per
 * kind. Each method inserts through the DAO it is given and writes the generated id back onto the
 * entity. Missing optional values fall back to fixed defaults instead of failing. Extra JSON
 * fields are either written to a <uuid>_additional.json file under the project directory, with
 * paths checked by isWithin, or stored inline as JSON text. Parents must exist first: sensor
 * tracks take the borehole or surface track, field and carrier system that earlier calls returned,
 * and their ids become the parent keys.
 */
package unnamed;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.E4X2ProjectImportPipeline;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationType;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoreholeDirectionE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoreholeGridInfoE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.CarrierSystemE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ColorE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ConnectionTypeE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.DeviceE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldInformationE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldRecordingTypeE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MasterFieldE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MediaDataItemE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PlaceMarkE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point2DE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PositioningSystemE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProbeE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SensorTrackE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SignalTypeE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetStateE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TextLocation;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TrackDirectionE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TrackPointE4X2;
import de.prinotro.vevacoreinterface.ICoreGeoService;
import de.prinotro.vevacoreinterface.model.CoreGeoPoint;
import de.prinotro.vevacoreinterface.model.CorePoint3D;
import de.prinotro.vevacorelib.ServiceFactory;

import com.google.gson.JsonObject;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class E4X2Importer {

    /**
     * Shared instance; the class holds no other fields, so one instance serves every import.
     */
    public static final E4X2Importer instance = new E4X2Importer();

    /**
     * Creates the info row of a borehole field under parentId, starting from the same defaults as
     * a new field and then overriding the plan type and grid spacing; returns the inserted entity
     * with its id set.
     */
    public final BoreholeFieldInfoEntity importBorehole(long parentId, FieldInformationE4X2 fieldInformation, FieldDao dao) {
        Intrinsics.checkNotNullParameter(dao, "dao");
        // The magnetometer and metal detector view scales come from the current app settings, not
        // from the import data.
        BoreholeFieldInfoEntity result = createDefaultSurfaceInfo(PrinotroApp.Companion.getInstance().getSettings(), parentId);
        // Marks the info as imported, replacing the DEFAULT plan type that
        // createDefaultSurfaceInfo sets.
        result.setPlantype(ImportStatus.IMPORTED);
        // When fieldInformation is null, the row is inserted with the untouched default grid
        // values.
        if (fieldInformation != null) {
            BoreholeGridInfoE4X2 boreholeGridInfo = fieldInformation.getBoreholeGridInfo();
            float gridDistanceX = 1.0f;
            // A missing grid block or missing X distance gives 1.0; the imported double is
            // narrowed to float, so 0.25 stays 0.25 but very precise values lose digits.
            if (boreholeGridInfo != null && boreholeGridInfo.getBhGridDistanceX() != null) {
                gridDistanceX = (float) boreholeGridInfo.getBhGridDistanceX().doubleValue();
            }
            result.setGridDistX(gridDistanceX);
            BoreholeGridInfoE4X2 boreholeGridInfo2 = fieldInformation.getBoreholeGridInfo();
            float gridDistanceY = 1.0f;
            if (boreholeGridInfo2 != null && boreholeGridInfo2.getBhGridDistanceY() != null) {
                gridDistanceY = (float) boreholeGridInfo2.getBhGridDistanceY().doubleValue();
            }
            result.setGridDistY(gridDistanceY);
        }
        // The id returned by the insert is copied onto the entity so that callers can use it as a
        // parent key.
        long defaultId = dao.insertFieldInfo(result);
        result.setId(defaultId);
        return result;
    }

    /**
     * Creates the contour row of a surface field with the given contour type; the sensor effect
     * width is taken from the field information when present, otherwise the 0.5 from
     * createDefaultFieldInfo is kept.
     */
    public final ContourEntity importContourField(long parentId, ContourType contourType, MasterFieldE4X2 masterField, FieldDao dao) {
        Intrinsics.checkNotNullParameter(contourType, "contourType");
        Intrinsics.checkNotNullParameter(masterField, "masterField");
        Intrinsics.checkNotNullParameter(dao, "dao");
        ContourEntity result = createDefaultFieldInfo(PrinotroApp.Companion.getInstance().getSettings(), parentId);
        result.setContourSetting(new ContourSetting(contourType));
        FieldInformationE4X2 fieldInformation = masterField.getFieldInformation();
        if (fieldInformation != null) {
            Number oneSensorEffectWidth = fieldInformation.getOneSensorEffectWidth();
            // A present width replaces the default, for example an imported 0.75 gives 0.75f
            // instead of 0.5f.
            if (oneSensorEffectWidth != null) {
                result.setSensorEffectWidth(oneSensorEffectWidth.floatValue());
            }
        }
        long defaultId = dao.insertContour(result);
        result.setId(defaultId);

        return result;
    }

    /**
     * A new borehole field's info: 1 m borehole length and grid, no angles or offset, plan type
     * DEFAULT, the view scales from the settings.
     */
    public static BoreholeFieldInfoEntity createDefaultSurfaceInfo(AppPreferences settings, long fieldId) {
        return new BoreholeFieldInfoEntity(fieldId, 1f, 0f, 0f, 0f, 1f, 1f, 0, ImportStatus.DEFAULT, null,
                defaultViewScale(settings.getMagnetometerScale()), defaultViewScale(settings.getMetalDetectorScale()));
    }

    /** A new surface field's info: the view scales from the settings and a sensor effect width of 0.5 m. */
    public static ContourEntity createDefaultFieldInfo(AppPreferences settings, long fieldId) {
        return new ContourEntity(fieldId, defaultViewScale(settings.getMagnetometerScale()),
                defaultViewScale(settings.getMetalDetectorScale()), 0.5f);
    }

    /** A view scale as ScaleViewFragment stores it: "AUTO" is -1, an unparsable scale 10. */
    private static int defaultViewScale(String scale) {
        if ("AUTO".equals(scale)) {
            return -1;
        }
        try {
            // "25" gives 25; a null scale also makes parseInt throw NumberFormatException, so it
            // gives 10 like any other unparsable text.
            return Integer.parseInt(scale);
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    /**
     * For an object uuid U the name is U followed by "_additional.json"; writeAdditionalFieldsFile
     * uses it for every object kind, so one directory holds at most one such file per uuid.
     */
    public final String additionalJsonFileName(String objectUUID) {
        Intrinsics.checkNotNullParameter(objectUUID, "objectUUID");
        return objectUUID + "_additional.json";
    }

    /**
     * Returns the stored entry with this name, or inserts a new inactive one stamped with the
     * current time; a null name is never looked up, so each call with null inserts another entry
     * with an empty name.
     */
    public final CurrentUser getOrCreateNamedEntry(String name, NamedEntryDao dao) {
        Intrinsics.checkNotNullParameter(dao, "dao");
        CurrentUser result = name != null ? dao.findByName(name) : null;
        if (result == null) {
            if (name == null) {
                name = "";
            }
            result = new CurrentUser(name, new Date());
            // Entries created here start inactive; the insert result becomes the id on the
            // returned object.
            result.setActive(false);
            long defaultId = dao.insert(result);
            result.setId(defaultId);
        }

        return result;
    }

    /**
     * Writes additionalFields as JSON into the project directory, or into its subDir subdirectory,
     * and returns the file's absolute path; returns null when there is nothing to write or when a
     * resolved path would leave its base directory.
     */
    public final String writeAdditionalFieldsFile(JsonObject additionalFields, String objectUUID, String projectUUID, String subDir) {
        Intrinsics.checkNotNullParameter(objectUUID, "objectUUID");
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        // A null object, a null entry set or an empty entry set all count as no fields, and then
        // no file or directory is created.
        boolean hasFields = additionalFields != null && !(additionalFields.entrySet() != null ? additionalFields.entrySet().isEmpty() : true);
        if (hasFields) {
            File directory;
            // The subdirectory name comes from imported data, so the resolved directory must still
            // lie inside the project directory; a name such as "../other" resolves outside and the
            // method returns null after logging.
            if (subDir != null) {
                directory = AppStorage2.getProjectSubDirectory(projectUUID, subDir);
                if (!isWithin(AppStorage2.getProjectDirectory(projectUUID), directory)) {
                    Logger2.appLogger.log("Import: additional fields directory outside of project directory");
                    return null;
                }
            } else {
                directory = AppStorage2.getProjectDirectory(projectUUID);
            }
            // The object uuid also comes from imported data, so the final file must lie inside the
            // chosen directory; a uuid containing path separators that climb out is rejected here.
            File file = new File(directory, additionalJsonFileName(objectUUID));
            if (!isWithin(directory, file)) {
                Logger2.appLogger.log("Import: additional fields file outside of target directory");
                return null;
            }
            // The directory may not exist yet, for example a field's uuid subdirectory on first
            // import, so it is created before writing.
            directory.mkdirs();
            // The JSON text comes from the shared Gson of the import pipeline and is written as
            // UTF-8.
            FileUtils.writeText(file, E4X2ProjectImportPipeline.Companion.getGson().toJson(additionalFields), Charsets.UTF_8, false);
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Inserts one Annotation per DTO that has a type, each with its additional-fields file and a
     * last-modified record; DTOs without a type are skipped with nothing written or inserted.
     */
    public final void importAnnotations(List<AnnotationE4X2> data, long parentId, String projectUUID,
                                        AnnotationDao dao) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        Intrinsics.checkNotNullParameter(dao, "dao");
        for (AnnotationE4X2 dto : data) {
            // Annotations without a guid get a fresh random UUID, which also names their
            // additional-fields file.
            String guid = dto.getGuid() != null ? dto.getGuid() : UUID.randomUUID().toString();
            AnnotationType type = dto.getType();
            if (type != null) {
                // A missing primary or secondary location becomes (0, 0); each axis is narrowed to
                // float.
                Coordinate primaryLocation = Coordinate.fromXY(dto.getPrimaryLocation() != null ? (float) dto.getPrimaryLocation().getX() : 0.0f, dto.getPrimaryLocation() != null ? (float) dto.getPrimaryLocation().getY() : 0.0f);
                Coordinate secondaryLocation = Coordinate.fromXY(dto.getSecondaryLocation() != null ? (float) dto.getSecondaryLocation().getX() : 0.0f, dto.getSecondaryLocation() != null ? (float) dto.getSecondaryLocation().getY() : 0.0f);
                float width = dto.getWidth() != null ? (float) dto.getWidth().doubleValue() : 0.0f;
                float height = dto.getHeight() != null ? (float) dto.getHeight().doubleValue() : 0.0f;
                float angle = dto.getAngle() != null ? (float) dto.getAngle().doubleValue() : 0.0f;
                // Missing numbers default to 0 except opacity and font size, which default to 1.0.
                float opacity = dto.getOpacity() != null ? (float) dto.getOpacity().doubleValue() : 1.0f;
                // A missing border, text or fill color is replaced by a color built from four zero
                // components before conversion to an int.
                int borderColor = (dto.getBorderColor() != null ? dto.getBorderColor() : new ColorE4X2(0, 0, 0, 0)).toColorInt();
                float borderThickness = dto.getBorderThickness() != null ? (float) dto.getBorderThickness().doubleValue() : 0.0f;
                int zOrder = dto.getZOrder() != null ? dto.getZOrder() : 0;
                String text = dto.getText() != null ? dto.getText() : "";
                float fontSize = dto.getTextFontSize() != null ? (float) dto.getTextFontSize().doubleValue() : 1.0f;
                int textColor = (dto.getTextColor() != null ? dto.getTextColor() : new ColorE4X2(0, 0, 0, 0)).toColorInt();
                String fontFamily = dto.getTextFontFamily();
                TextLocation textLocation = dto.getTextLayoutLocation();
                // A null drawBoundingBox flag counts as false.
                boolean drawBounds = dto.getDrawBoundingBox() != null && dto.getDrawBoundingBox();
                int fillColor = (dto.getFillColor() != null ? dto.getFillColor() : new ColorE4X2(0, 0, 0, 0)).toColorInt();
                ComplexContour contour = null;
                // Only a non-empty point list becomes a ComplexContour; null or empty leaves the
                // contour null, which later skips the bounds calculation.
                if (dto.getComplexContour() != null && !dto.getComplexContour().isEmpty()) {
                    List<Coordinate> contourPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dto.getComplexContour(), 10));
                    for (Point2DE4X2 point : dto.getComplexContour()) {
                        contourPoints.add(Coordinate.fromXY((float) point.getX(), (float) point.getY()));
                    }
                    contour = new ComplexContour(contourPoints);
                }

                // The additional-fields file is written while building the constructor arguments,
                // so it exists on disk before the row is inserted, named by the annotation guid
                // inside the project directory.
                Annotation annotation = new Annotation(parentId, guid, type, primaryLocation, secondaryLocation,
                        width, height, angle, opacity, borderColor, borderThickness, zOrder, text, fontSize, textColor,
                        fontFamily, textLocation, drawBounds, fillColor, contour, null,
                        writeAdditionalFieldsFile(dto.getAdditionalFieldsFromImport(), guid, projectUUID, null));
                // Only polygon, free-hand and ruler annotations get bounds computed from their
                // contour; all other types keep whatever bounds the constructor set.
                switch (annotation.getType()) {
                    case Polygon:
                    case FreeHand:
                    case Ruler:
                        //Anpassen der Bounds
                        float xMin, yMin, xMax, yMax;
                        // Contour points are offsets from the primary position, so each point is
                        // shifted by it; without a primary position the shift is zero.
                        Coordinate origin = annotation.getPrimaryMeter() != null ? annotation.getPrimaryMeter() : Coordinate.fromXY(0, 0);
                        List<Coordinate> points = annotation.getComplexContour() != null ? annotation.getComplexContour().getPoints() : null;
                        // Without contour points the bounds are left unchanged, which also keeps
                        // minOrThrow and maxOrThrow from being called on empty lists.
                        if (points != null && !points.isEmpty()) {
                            List<Float> coorX = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
                            for (Coordinate point : points) {
                                coorX.add(point.getX() + origin.getX());
                            }

                            List<Float> coorY = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(points, 10));
                            for (Coordinate point : points) {
                                coorY.add(point.getY() + origin.getY());
                            }

                            // Example: origin (2, 3) and points (0, 0) and (1, -1) give x values 2
                            // and 3 and y values 3 and 2, so the bounds are built as (2, 3, 3, 2),
                            // in the order xMin, yMax, xMax, yMin.
                            xMin = CollectionsKt.minOrThrow(coorX);
                            xMax = CollectionsKt.maxOrThrow(coorX);
                            yMax = CollectionsKt.maxOrThrow(coorY);
                            yMin = CollectionsKt.minOrThrow(coorY);
                            annotation.setBounds(new Bounds2(xMin, yMax, xMax, yMin));
                        }
                        break;
                    default:
                        break;
                }

                // The additional fields file is named by the annotation's uuid; its path, or null,
                // is given to the constructor, so it is stored before the insert.
                long defaultId = dao.insertAnnotation(annotation);
                annotation.setId(defaultId);
                // The last-modified record uses the new row id; a missing timestamp is stored as
                // epoch 0.
                dao.insertAnnotationMod(new TimestampedEntry(defaultId, new Date(dto.getLastModifiedAt() != null ? dto.getLastModifiedAt().toEpochMilli() : 0)));
            }
        }
    }

    /**
     * Creates and inserts one borehole from the group of sensor tracks that belong to it; nearly
     * every property is read from the first track, and only the count of tracks with an MD angle
     * looks at all of them.
     */
    public final BoreholeEntity createBoreholeFromSensorTracks(String boreholeUuid, List<SensorTrackE4X2> sensorTracks, FieldEntity field, String projectUUID, FieldPoint gridRefPos, Instant lastModifiedAt, VehicleEntity checkedCarrierSystem, BoreholeDao dao) {
        Intrinsics.checkNotNullParameter(boreholeUuid, "boreholeUuid");
        Intrinsics.checkNotNullParameter(sensorTracks, "sensorTracks");
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        Intrinsics.checkNotNullParameter(gridRefPos, "gridRefPos");
        Intrinsics.checkNotNullParameter(dao, "dao");
        // The list must not be empty, otherwise first throws NoSuchElementException before
        // anything is inserted.
        SensorTrackE4X2 firstTrack = CollectionsKt.first(sensorTracks);
        long fieldId = field.getId();
        float x = 0, y = 0, z = 0;
        // Each coordinate of the borehole top falls back to 0 when the borehole data or its top
        // location is missing.
        if (firstTrack.getBoreholeData() != null && firstTrack.getBoreholeData().getBoreholeTopLocation() != null) {
            x = (float) firstTrack.getBoreholeData().getBoreholeTopLocation().getX();
        }
        if (firstTrack.getBoreholeData() != null && firstTrack.getBoreholeData().getBoreholeTopLocation() != null) {
            y = (float) firstTrack.getBoreholeData().getBoreholeTopLocation().getY();
        }
        if (firstTrack.getBoreholeData() != null && firstTrack.getBoreholeData().getBoreholeTopLocation() != null) {
            z = (float) firstTrack.getBoreholeData().getBoreholeTopLocation().getZ();
        }
        Coordinate coordinate = Coordinate.fromXYZ(x, y, z);
        Coordinate fieldAnchor = field.getOrigin() != null ? field.getOrigin() : Coordinate.fromXYZ(0, 0, 0);
        // The top position is converted into field coordinates using the field origin and rotation
        // (0 when absent) and then shifted by the grid reference position, for example
        // field-relative (1, 2) plus grid reference (10, 0) gives (11, 2).
        FieldPoint position = FieldPoint.relativeTo(coordinate, fieldAnchor, field.getRotation() != null ? field.getRotation() : 0);
        position.setX(position.getX() + gridRefPos.getX());
        position.setY(position.getY() + gridRefPos.getY());
        String name = null;
        // The track id becomes the borehole name only when it starts with a digit: "7a" stays
        // "7a", while "B3", an empty id or null all become "0".
        if (firstTrack.getId() == null || firstTrack.getId().length() == 0) {
            name = "0";
        } else {
            char firstChar = firstTrack.getId().charAt(0);
            if (Character.isDigit(firstChar)) {
                name = firstTrack.getId();
            } else {
                name = "0";
            }
        }
        VersionNumber boreholeName = new VersionNumber(name, true);
        BoreholeEntity borehole = new BoreholeEntity(fieldId, boreholeUuid);
        borehole.setVersionNumber(boreholeName);
        borehole.setPosition(position);
        // The vehicle link is set only when a carrier system was given; otherwise the vehicle id
        // keeps its constructor value.
        if (checkedCarrierSystem != null) {
            borehole.setVehicleId(checkedCarrierSystem.getId());
        }
        borehole.setComment((firstTrack.getTrackDescription() != null) ? firstTrack.getTrackDescription().getRemark() : null);
        // A missing description or measurement time gives a track start of epoch 0.
        borehole.setTrackStart((firstTrack.getTrackDescription() != null && firstTrack.getTrackDescription().getMeasuredAt() != null) ? new Date(firstTrack.getTrackDescription().getMeasuredAt().toEpochMilli()) : new Date(0));
        // A missing borehole direction or positioning system is mapped as Unknown before
        // conversion.
        borehole.setRecordDirection(BoreholeDirectionE4X2.Companion.toInternal((firstTrack.getBoreholeData() != null && firstTrack.getBoreholeData().getBoreholeDirection() != null) ? firstTrack.getBoreholeData().getBoreholeDirection() : BoreholeDirectionE4X2.Unknown));
        borehole.setPositionSource(PositioningSystemE4X2.Companion.toInternal((firstTrack.getPositioningSystem() != null) ? firstTrack.getPositioningSystem() : PositioningSystemE4X2.Unknown));
        int numberMeasuredPoints = 0;
        // Counts how many tracks of the group carry an MD angle.
        for (SensorTrackE4X2 track : sensorTracks) {
            if (track.getBoreholeData() != null && track.getBoreholeData().getBoreholeMdAngle() != null) {
                numberMeasuredPoints++;
            }
        }

        // One to three tracks with an MD angle make the value state SET; with none or with four
        // and more, the state is SET when the first track has no readings and MEASURED otherwise.
        // Example: two angled tracks give SET; five angled tracks with readings give MEASURED.
        if (numberMeasuredPoints >= 1 && numberMeasuredPoints < 4) {
            borehole.setValueState(ValueState.SET);
        } else {
            borehole.setValueState((firstTrack.getReadings() == null || firstTrack.getReadings().isEmpty()) ? ValueState.SET : ValueState.MEASURED);
        }

        // The borehole counts as measured exactly when the first track has at least one reading.
        borehole.setMeasured(!(firstTrack.getReadings() == null || firstTrack.getReadings().isEmpty()));
        // The plane angle is the orientation's phi and the inclination its theta, both in degrees,
        // and both 0 when no orientation is given.
        borehole.setPlaneAngle((float) ((firstTrack.getBoreholeData() == null || firstTrack.getBoreholeData().getBoreholeOrientation() == null) ? 0 : firstTrack.getBoreholeData().getBoreholeOrientation().getPhiDegrees()));
        borehole.setInclination((float) ((firstTrack.getBoreholeData() == null || firstTrack.getBoreholeData().getBoreholeOrientation() == null) ? 0 : firstTrack.getBoreholeData().getBoreholeOrientation().getThetaDegrees()));

        // A missing carrier track length stores 0; importSensorTrack later replaces any length
        // below 0.01 with the measured depth plus offsets.
        borehole.setLength(firstTrack.getCarrierTrackLength() != null ? firstTrack.getCarrierTrackLength() : 0);
        borehole.setSeposMarkerCount(firstTrack.getSeposMarkerCount() != null ? firstTrack.getSeposMarkerCount() : 0);

        // Unlike most other objects, the borehole keeps its additional fields inline as JSON text
        // instead of in a file.
        if (firstTrack.getBoreholeData() != null && firstTrack.getBoreholeData().getAdditionalFieldsFromImport() != null) {
            borehole.setAdditionalJsonData(E4X2ProjectImportPipeline.Companion.getGson().toJson(firstTrack.getBoreholeData().getAdditionalFieldsFromImport()));
        }

        // The inserted id is needed both for the update event here and as the parent key of the
        // sensor tracks imported later.
        long boreholeID = dao.insert(borehole);
        borehole.setId(boreholeID);
        // A missing lastModifiedAt is recorded as epoch 0.
        dao.insertUpdateEvent(new BoreholeModEntity(boreholeID, new Date((lastModifiedAt != null ? lastModifiedAt.toEpochMilli() : 0L))));

        return borehole;
    }

    /**
     * Imports one sensor track of a borehole: finds its probe on the carrier system, inserts the
     * track entity with peak and compensation values, then inserts one TrackSummary per track
     * point and writes the resulting data length and possibly the length back to the borehole.
     * Returns null, with nothing inserted, when no probe matches.
     */
    public final SensorTrackEntity importSensorTrack(SensorTrackE4X2 sensorTrack, BoreholeEntity borehole, Vehicle carrierSystem, FieldEntity field, String projectUUID, BoreholeDao boreholeDao, TrackStore measurementDao) {
        Intrinsics.checkNotNullParameter(sensorTrack, "sensorTrack");
        Intrinsics.checkNotNullParameter(borehole, "borehole");
        Intrinsics.checkNotNullParameter(carrierSystem, "carrierSystem");
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        Intrinsics.checkNotNullParameter(boreholeDao, "boreholeDao");
        Intrinsics.checkNotNullParameter(measurementDao, "measurementDao");
        Probe2 probe = null;
        //Exakt selben Sensor finden
        for (Probe2 item : carrierSystem.getFilteredSensors()) {
            if (item != null && StringsKt.equals(item.getUuid(), (sensorTrack.getCarrierSystemInfo() != null) ? sensorTrack.getCarrierSystemInfo().getProbeGuid() : null, true)) {
                probe = item;
                break;
            }
        }
        if (probe == null) {
            Logger2.appLogger.log("Import: No fitting probe found for sensortrack");
            return null;
        }
        // The entity links the borehole and the probe and keeps the imported track guid.
        final SensorTrackEntity result = new SensorTrackEntity(borehole.getId(), probe.getId(), sensorTrack.getGuid());
        List<Double> measurements;
        // For metal detectors only the absolute value of the fourth value of each reading counts,
        // one measurement per reading, so each reading needs at least four values.
        if (probe.getSensorType() == SensorType.METAL_DETECTOR) {
            if (sensorTrack.getReadings() != null) {
                measurements = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sensorTrack.getReadings(), 10));
                for (List<Double> reading : sensorTrack.getReadings()) {
                    measurements.add(Math.abs(reading.get(3)));
                }
            } else {
                measurements = CollectionsKt.emptyList();
            }
        } else {
            // For other sensors every value of every reading is flattened into one list, so 10
            // readings of 3 values give 30 measurements.
            measurements = (sensorTrack.getReadings() != null) ? CollectionsKt.flatten(sensorTrack.getReadings()) : CollectionsKt.emptyList();
        }
        List<TrackPointE4X2> coordinates = (sensorTrack.getTrackPoints() != null) ? sensorTrack.getTrackPoints() : new ArrayList<>();
        // A count mismatch is only logged; the import continues with whatever points pair up
        // below.
        if (measurements.size() != coordinates.size()) {
            Logger2.appLogger.tag("E4X2Import" + EventCategory.EVENT.getLabel()).log("Error number of measurements does not equal number of trackpoints");
        }
        // Empty measurements give 0 for both peaks.
        double maxValue = (CollectionsKt.maxOrNull(measurements) != null) ? CollectionsKt.maxOrNull(measurements) : 0;
        double minValue = (CollectionsKt.minOrNull(measurements) != null) ? CollectionsKt.minOrNull(measurements) : 0;
        // Compensation is computed from all measurements together with the peaks found above.
        result.setCompensation(new CompensationCalculator().calculate(CollectionsKt.toDoubleArray(measurements), minValue, maxValue));
        result.setMaxPeakValue(maxValue);
        result.setMinPeakValue(minValue);
        result.setMeasurementCount(measurements.size());
        // Measurements per meter are count divided by borehole length, for example 200 over 2.5 m
        // gives 80; a length of 0.01 or less gives 0 instead of a huge or infinite rate.
        result.setMeasurementsPerMeter((borehole.getLength() > 0.01f) ? result.getMeasurementCount() / borehole.getLength() : 0);
        // The MD angle is truncated to an int, so 44.9 becomes 44; without one the field is null.
        result.setMdMeasurementAngle((sensorTrack.getBoreholeData() != null && sensorTrack.getBoreholeData().getBoreholeMdAngle() != null)
                ? (int) sensorTrack.getBoreholeData().getBoreholeMdAngle().doubleValue() : null);

        if (sensorTrack.getAdditionalFields() != null) {
            result.setAdditionalJsonData(E4X2ProjectImportPipeline.Companion.getGson().toJson(sensorTrack.getAdditionalFields()));
        }

        // The track is inserted before the points because every TrackSummary stores its id.
        long defaultId = boreholeDao.insertSensorTrack(result);
        result.setId(defaultId);

        List<TrackSummary> summaryItems = new ArrayList<>();
        // A temporary container joins borehole, track entity and probe so that BoreholeOffsets can
        // compute the top and bottom offsets for this probe.
        BoreholeContainer boreholeContainer = new BoreholeContainer();
        boreholeContainer.setBorehole(borehole);
        boreholeContainer.setSensorTrack(new SensorTrack());
        boreholeContainer.getSensorTrack().setEntity(result);
        boreholeContainer.getSensorTrack().setProbe(probe);
        BoreholeOffsets offsets = BoreholeOffsets.from(boreholeContainer);
        FieldPoint lastPoint = null;
        // The running length starts at the top offset, so the first point already carries that
        // offset.
        float totalLength = offsets.getTopOffset();

        // Track points are paired with their readings (zip stops at the shorter list) and sorted
        // by descending z of the track point, so the walk goes from the highest point downward.
        List<Pair<TrackPointE4X2, List<Double>>> pairs = CollectionsKt.sortedWith(CollectionsKt.zip(coordinates, (sensorTrack.getReadings() != null) ? sensorTrack.getReadings() : CollectionsKt.emptyList()), new TrackPointZComparator());

        for (Pair<TrackPointE4X2, List<Double>> item : pairs) {
            // Each track point is converted into field coordinates with the field origin and
            // rotation, as for the borehole top.
            FieldPoint newPoint = FieldPoint.relativeTo(Coordinate.fromXYZ((float) item.getFirst().getX(), (float) item.getFirst().getY(), (float) item.getFirst().getZ()), (field.getOrigin() != null) ? field.getOrigin() : Coordinate.fromXY(0, 0), (field.getRotation() != null) ? field.getRotation() : 0);

            // accumulate the distance travelled along the track
            if (lastPoint != null) {
                // Adds the straight-line distance to the previous point; example with top offset
                // 0.1 and field points (0,0,0), (0,0,-0.5), (0,0,-1) gives running lengths 0.1,
                // 0.6 and 1.1.
                Vector3d previous = new Vector3d(lastPoint.getX(), lastPoint.getY(), lastPoint.getZ());
                totalLength += Math.abs((float) Vector3d.distance(previous, new Vector3d(newPoint.getX(), newPoint.getY(), newPoint.getZ())));
            }

            List<Double> values = item.getSecond();
            // The first value is required; missing second to fourth values become 0.
            double value1 = values.get(0);
            double value2 = values.size() >= 2 ? values.get(1) : 0;
            double value3 = values.size() >= 3 ? values.get(2) : 0;
            double value4 = values.size() >= 4 ? values.get(3) : 0;
            // Every point is stamped with the current time and the probe's sensor unit, and links
            // field, probe, borehole and track.
            summaryItems.add(new TrackSummary(borehole.getFieldId(), probe.getId(), probe.getSensorType(), newPoint, value1, value2, value3, value4, new Date(), probe.getSensorConfig().getUnit(), borehole.getId(), result.getId(), totalLength));
            lastPoint = newPoint;
        }
        //Depth calculation
        double depth = 0;
        // With two or more points the depth is the difference of getSpeed between the last and
        // first items; with zero or one point it stays 0.
        if (summaryItems.size() > 1) {
            depth = CollectionsKt.last(summaryItems).getSpeed() - CollectionsKt.first(summaryItems).getSpeed();
        }

        measurementDao.insertPoints(summaryItems);
        // The data length is written to the borehole object here and stored by updateBorehole
        // below.
        borehole.setDataLength((float) depth);

        // Only a borehole without a usable length (below 0.01) gets one, as depth plus top and
        // bottom offsets; an imported length is kept.
        if (borehole.getLength() < 0.01f) {
            borehole.setLength((float) depth + offsets.getTopOffset() + offsets.getBottomOffset());
        }

        // Persists the data length and any filled-in length on the borehole row.
        boreholeDao.updateBorehole(borehole);

        return result;
    }

    /**
     * Makes sure every carrier system of the import exists in the database and returns them keyed
     * by guid; known guids reuse the stored vehicle, new ones are inserted with their devices and
     * probes and then read back as a full Vehicle.
     */
    public final Map<String, Vehicle> importCarrierSystems(List<CarrierSystemE4X2> carrierSystems, PrinotroDatabase prinotroDb) {
        Intrinsics.checkNotNullParameter(carrierSystems, "carrierSystems");
        Intrinsics.checkNotNullParameter(prinotroDb, "prinotroDb");
        // LinkedHashMap keeps the import order and doubles as the set of guids already handled in
        // this call.
        Map<String, Vehicle> result = new LinkedHashMap<>();
        for (CarrierSystemE4X2 dto : carrierSystems) {
            String carrierSystemUUID = dto.getGuid();
            // A carrier system without a guid cannot be keyed or matched later, so it is only
            // logged and skipped.
            if (carrierSystemUUID == null) {
                Logger2.appLogger.tag("E4X2Import" + EventCategory.EVENT.getLabel()).log("carrierSystem has no guid -> importing not possible");
            } else {
                // A repeated guid is handled only once; later DTOs with the same guid are ignored.
                if (!result.containsKey(carrierSystemUUID)) {
                    // An already stored vehicle is reused as it is; its devices and probes are not
                    // imported again.
                    Vehicle alreadyExisting = prinotroDb.getVehicleDao().findByUuid(carrierSystemUUID);
                    if (alreadyExisting != null) {
                        result.put(carrierSystemUUID, alreadyExisting);
                    } else {

                        Logger2.appLogger.log("Importing new Vehicle structure for UUID " + carrierSystemUUID);
                        String carrierSystemName = dto.getName();
                        // The sepos distance combines the signal type with the signal distance,
                        // which defaults to 0 when the signal config or distance is missing.
                        SeposDistance seposDistance = SignalTypeE4X2.Companion.toInternal((dto.getSignalConfig() != null) ? dto.getSignalConfig().getSignalType() : null, (dto.getSignalConfig() != null && dto.getSignalConfig().getDistance() != null) ? dto.getSignalConfig().getDistance() : 0f);
                        SensorPositionHolder sensorPositionHolder = new SensorPositionHolder(seposDistance, (dto.getSignalConfig() != null && dto.getSignalConfig().getDistance() != null) ? dto.getSignalConfig().getDistance() : 0f);
                        VehicleEntity carrierSystemEntity = new VehicleEntity(carrierSystemUUID, carrierSystemName, sensorPositionHolder);
                        carrierSystemEntity.setImported(true);
                        // The vehicle is inserted first because every device row needs its id.
                        long carrierSystemId = prinotroDb.getVehicleDao().insert(carrierSystemEntity);
                        carrierSystemEntity.setId(carrierSystemId);
                        final long CARRIER_SYSTEM_ID = carrierSystemId;

                        if (dto.getDevices() != null) {
                            for (final DeviceE4X2 device : dto.getDevices()) {
                                // The connector address is passed as both the first and the third
                                // constructor argument, together with the converted connection
                                // type.
                                DeviceInfo deviceInfo = new DeviceInfo(device.getConnectorAddress(),
                                        ConnectionTypeE4X2.Companion.toInternal(device.getConnectionType()),
                                        device.getConnectorAddress());
                                deviceInfo.setCarrierSystemId(CARRIER_SYSTEM_ID);
                                // The device id from this insert becomes the parent key of the
                                // device's probes.
                                final long DEVICE_INFO_ID = prinotroDb.getDeviceDao().insertDevice(deviceInfo);
                                deviceInfo.setId(DEVICE_INFO_ID);
                                if (device.getProbes() != null) {
                                    for (final ProbeE4X2 probeDTO : device.getProbes()) {
                                        // Probes without sensor name or guid are skipped: the name
                                        // selects the sensor config, and the guid is what sensor
                                        // tracks later match against.
                                        if (probeDTO.getSensorName() == null
                                                || probeDTO.getGuid() == null) {
                                            Logger2.appLogger.tag("E4X2Import" + EventCategory.EVENT.getLabel())
                                                    .log("probe has no sensor name or no guid -> importing not possible");
                                        } else {
                                            // An unknown sensor name falls back to the stored
                                            // config named "VSM".
                                            SensorConfig sensorConfig = prinotroDb.getSensorConfigDao().findByName(probeDTO.getSensorName());
                                            if (sensorConfig == null) {
                                                Logger2.appLogger.log("Error -> SensorConfig Fallback triggered");
                                                sensorConfig = prinotroDb.getSensorConfigDao().findByName("VSM");
                                            }
                                            // A missing data position becomes -1 and missing
                                            // position coordinates 0; the coordinates are
                                            // truncated to int, so 0.9 becomes 0.
                                            Probe2 probe = new Probe2(DEVICE_INFO_ID,
                                                    (probeDTO.getDataPos() != null) ? probeDTO.getDataPos() : -1,
                                                    true,
                                                    (int) ((probeDTO.getPosition() != null) ? probeDTO.getPosition().getX() : 0),
                                                    (int) ((probeDTO.getPosition() != null) ? probeDTO.getPosition().getY() : 0),
                                                    (int) ((probeDTO.getPosition() != null) ? probeDTO.getPosition().getZ() : 0),
                                                    true,
                                                    null,
                                                    sensorConfig,
                                                    probeDTO.getGuid());
                                            // An imported coil radius is written onto the probe's
                                            // sensor config before the probe is inserted.
                                            if (probeDTO.getMdCoilRadius() != null) {
                                                probe.getSensorConfig().setMdCoilRadius(probeDTO.getMdCoilRadius());
                                            }

                                            prinotroDb.getProbeDao().insertOne(probe);
                                        }
                                    }
                                }
                            }
                        }
                        // Reads the vehicle back by id so that its groups and probes, including
                        // those just inserted, are loaded together.
                        Vehicle carrierSystem = prinotroDb.getVehicleDao().findById(CARRIER_SYSTEM_ID);
                        // Sensor names are assigned across the loaded groups and then all probes
                        // are stored again to keep those names.
                        FieldGeoUtils.assignSensorNames(carrierSystem.getGroups(), true);
                        prinotroDb.getProbeDao().updateAll(carrierSystem.getAllProbes());
                        result.put(carrierSystemUUID, carrierSystem);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Creates and inserts a field under parentId and projectId, with recording type, orientation,
     * origin, additional-fields file and an update event.
     */
    public final FieldEntity importField(MasterFieldE4X2 data, FieldRecordingTypeE4X2 recordingType, long parentId, String projectUUID, GeoPosition projectReference, long projectId, FieldDao dao) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(recordingType, "recordingType");
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        Intrinsics.checkNotNullParameter(dao, "dao");
        // A missing guid gets a random UUID, a missing name becomes empty, and a missing creation
        // time becomes epoch 0.
        String uuid = (data.getGuid() != null) ? data.getGuid() : UUID.randomUUID().toString();
        String name = (data.getFieldDescription() != null && data.getFieldDescription().getName() != null) ? data.getFieldDescription().getName() : "";

        FieldEntity result = new FieldEntity(parentId, projectId, uuid, name,
                new Date((data.getFieldDescription() != null && data.getFieldDescription().getCreatedAt() != null) ? data.getFieldDescription().getCreatedAt().toEpochMilli() : 0));
        result.setRecordingType(FieldRecordingTypeE4X2.Companion.toInternal(recordingType));
        // The orientation is the compass angle in degrees, 0 when absent.
        result.setOrientation((data.getOrientationInProject() != null) ? (float) data.getOrientationInProject().getCompassDegrees() : 0f);
        result.setComment((data.getFieldDescription() != null) ? data.getFieldDescription().getRemark() : null);

        // A geodetic reference point is used only when both latitude and longitude are non-zero;
        // otherwise the origin comes from the field's location in the project.
        if (data.getGeodeticReferencePointE4X2() != null && data.getGeodeticReferencePointE4X2().getLatitude() != 0 && data.getGeodeticReferencePointE4X2().getLongitude() != 0) {

            result.setGeoReference(GeoPosition.of(data.getGeodeticReferencePointE4X2().getLatitude(),
                    data.getGeodeticReferencePointE4X2().getLongitude(),
                    data.getGeodeticReferencePointE4X2().getHeightAboveEllipsoid()));

            if (projectReference != null) {
                // With a project reference, the field's geo reference is converted into project
                // coordinates and only x and y are kept as the origin; without one the origin is
                // (0, 0, 0).
                double[] res = GeoMath.toProjectCoordinates(projectReference, result.getGeoReference());
                result.setOrigin(Coordinate.fromXY((float) res[0], (float) res[1]));
            } else {
                result.setOrigin(Coordinate.fromXYZ(0, 0, 0));
            }
        } else {
            // Each missing coordinate of the project location becomes 0.
            result.setOrigin(Coordinate.fromXYZ((float) ((data.getLocationInProject() != null) ? data.getLocationInProject().getX() : 0), (float) ((data.getLocationInProject() != null) ? data.getLocationInProject().getY() : 0), (float) ((data.getLocationInProject() != null) ? data.getLocationInProject().getZ() : 0)));
        }
        // The field's extra fields go into a subdirectory named by the field uuid, and the file is
        // also named by it.
        String str = writeAdditionalFieldsFile(data.getAdditionalFields(), result.getUuid(), projectUUID, result.getUuid());
        result.setAdditionalJsonData(str);
        // Sets the same creation date that was already passed to the constructor.
        result.setCreatedAt(new Date((data.getFieldDescription() != null && data.getFieldDescription().getCreatedAt() != null) ? data.getFieldDescription().getCreatedAt().toEpochMilli() : 0));
        long defaultId = dao.insertField(result);
        result.setId(defaultId);
        // The update event uses the new id; a missing lastModifiedAt is recorded as epoch 0.
        dao.insertUpdate(new FieldUpdateEvent(defaultId, new Date((data.getLastModifiedAt() != null) ? data.getLastModifiedAt().toEpochMilli() : 0L)));

        return result;
    }

    /**
     * Inserts one media entity per DTO under the project, with an optional file path, an optional
     * geographic location, an additional-fields file and an update event.
     */
    public final void importMediaItems(List<MediaDataItemE4X2> data, ProjectEntity project, RecordDao dao) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(project, "project");
        Intrinsics.checkNotNullParameter(dao, "dao");
        for (MediaDataItemE4X2 dto : data) {
            MediaEntity mediaEntity = new MediaEntity(project.getId(),
                    project.getUuid(),
                    new Date((dto.getLastModifiedAt() != null) ? dto.getLastModifiedAt().toEpochMilli() : 0),
                    dto.getRemark(),
                    dto.getGuid());
            // The imported file name is accepted only if it resolves inside the project's media
            // directory; a name such as "../x.jpg" is logged and the entity is still inserted,
            // without name or path.
            if (dto.getFileName() != null) {
                File mediaDirectory = AppStorage2.getMediaDirectory(project);
                File mediaFile = new File(mediaDirectory, dto.getFileName());
                if (isWithin(mediaDirectory, mediaFile)) {
                    mediaEntity.setFileName(dto.getFileName());
                    mediaEntity.setPath(mediaFile.getAbsolutePath());
                } else {
                    Logger2.appLogger.log("Import: media file name outside of media directory");
                }
            }
            // The location is computed only when both the item location and the project reference
            // point exist: the reference point is offset by x with heading 90 and then by y with
            // heading 0, and the height is stored as 0.
            if (dto.getLocation() != null && project.getReferencePoint() != null) {
                GeoPoint pos = project.getReferencePoint().getPoint();
                pos = GeoMath3.offset(pos, dto.getLocation().getX(), 90);
                pos = GeoMath3.offset(pos, dto.getLocation().getY(), 0);
                mediaEntity.setLocation(GeoPosition.of(pos.latitude, pos.longitude, 0));
            }

            // Additional fields are written into the project directory under the media uuid.
            String str = writeAdditionalFieldsFile(dto.getAdditionalFieldsFromImport(), mediaEntity.getUuid(), project.getUuid(), null);
            mediaEntity.setAdditionalJsonData(str);
            long defaultId = dao.insert(mediaEntity);
            mediaEntity.setId(defaultId);
            dao.applyChange(new MediaUpdateEvent(defaultId, new Date((dto.getLastModifiedAt() != null) ? dto.getLastModifiedAt().toEpochMilli() : 0)));
        }
    }

    /**
     * Inserts one place mark per DTO under parentId, with its additional-fields file and an update
     * event.
     */
    public final void importPlaceMarks(List<PlaceMarkE4X2> data, long parentId, String projectUUID, PlaceMarkDao dao) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        Intrinsics.checkNotNullParameter(dao, "dao");
        for (PlaceMarkE4X2 dto : data) {
            // A missing guid gets a random UUID and missing text becomes empty.
            String uuid = (dto.getGuid() != null ? dto.getGuid() : UUID.randomUUID().toString());
            String labelText = (dto.getText() != null ? dto.getText() : "");
            // The mark position keeps x, y and z, each 0 when absent; the text position keeps only
            // x and y.
            Coordinate labelPosition = Coordinate.fromXYZ((float) ((dto.getLocation() != null) ? dto.getLocation().getX() : 0),
                    (float) ((dto.getLocation() != null) ? dto.getLocation().getY() : 0),
                    (float) ((dto.getLocation() != null) ? dto.getLocation().getZ() : 0));

            Coordinate textPosition = Coordinate.fromXY((float) ((dto.getTextLocation() != null) ? dto.getTextLocation().getX() : 0),
                    (float) ((dto.getTextLocation() != null) ? dto.getTextLocation().getY() : 0));
            // Fixed length, locked state and text direction are passed through as they come from
            // the DTO.
            PlaceMark result = new PlaceMark(parentId,
                    uuid,
                    labelText,
                    labelPosition,
                    textPosition,
                    dto.getFixedLength(),
                    dto.isLocked(),
                    dto.getTextDirectionToRight(),
                    null);
            String str = writeAdditionalFieldsFile(dto.getAdditionalFieldsFromImport(), result.getUuid(), projectUUID, null);
            result.setAdditionalJsonData(str);
            long defaultId = dao.insert(result);
            result.setId(defaultId);
            // A missing lastModifiedAt is recorded as epoch 0.
            dao.insertMod(new PlaceMarkUpdateEvent(defaultId, new Date((dto.getLastModifiedAt() != null) ? dto.getLastModifiedAt().toEpochMilli() : 0L)));
        }
    }

    /**
     * Creates and inserts the project row from the import root and returns it with its id; most
     * other import methods need this project's uuid or reference.
     */
    public final ProjectEntity importProject(ProjectE4X2 data, File importDirectory, RouteDao dao) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(importDirectory, "importDirectory");
        Intrinsics.checkNotNullParameter(dao, "dao");
        // A missing name or guid becomes an empty string.
        String name = data.getName() != null ? data.getName() : "";
        String uuid = data.getGuid() != null ? data.getGuid() : "";
        // The creation instant is converted through the device's default time zone; without one
        // the current time is used.
        Date creationDate = (data.getProjectDescription() != null && data.getProjectDescription().getCreatedAt() != null) ? DateConversionsKt.toDate(data.getProjectDescription().getCreatedAt().atZone(ZoneId.systemDefault())) : null;
        if (creationDate == null) {
            creationDate = new Date();
        }
        ProjectEntity result = new ProjectEntity(name, uuid, creationDate);
        result.setArchivePath((data.getProjectDescription() != null) ? data.getProjectDescription().getExplanation() : null);
        // With a geodetic reference point, the converted GeoPosition is stored via setState;
        // without one that call is skipped.
        if (data.getGeodeticReferencePoint() != null) {
            final GeoPosition referencePosition = GeoPosition.of(data.getGeodeticReferencePoint().getLatitude(),
                    data.getGeodeticReferencePoint().getLongitude(),
                    data.getGeodeticReferencePoint().getHeightAboveEllipsoid());
            result.setState(referencePosition);
        }

        // Stores the absolute path of the directory the import was read from.
        result.setTitle(importDirectory.getAbsolutePath());

        result.setFileName((data.getProjectDescription() != null) ? data.getProjectDescription().getOriginator() : null);

        // The project's uuid serves as both object and project uuid, so its additional-fields file
        // lies directly in its own project directory.
        String str = writeAdditionalFieldsFile(data.getAdditionalFields(), result.getUuid(), result.getUuid(), null);
        result.setJson(str);
        long defaultId = dao.insert(result);
        result.setId(defaultId);
        // A missing lastModifiedAt is recorded as epoch 0.
        dao.save(new ProjectUpdateEvent(defaultId, new Date((data.getLastModifiedAt() != null) ? data.getLastModifiedAt().toEpochMilli() : 0L)));

        return result;
    }

    /**
     * Imports one sensor track of a surface track: finds its probe, inserts the track entity with
     * peaks and compensation, then inserts one FieldMeasurementPoint per paired reading and track
     * point. Returns null, with nothing inserted, when no probe matches.
     */
    public final SurfaceSensorTrackEntity importSurfaceSensorTrack(SensorTrackE4X2 sensorTrack, SurfaceTrack surfaceTrack, Vehicle carrierSystem, SurfaceHelper helper, FieldEntity field, String projectUUID, float zoomFactor, RecordStore surfaceTrackDao, FieldMeasurementRepository measurementDao) {
        Intrinsics.checkNotNullParameter(sensorTrack, "sensorTrack");
        Intrinsics.checkNotNullParameter(surfaceTrack, "surfaceTrack");
        Intrinsics.checkNotNullParameter(carrierSystem, "carrierSystem");
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        Intrinsics.checkNotNullParameter(surfaceTrackDao, "surfaceTrackDao");
        Intrinsics.checkNotNullParameter(measurementDao, "measurementDao");
        // The probe guid comes from the track's carrier system info; if that is missing, the
        // helper's lookup is asked by the sensor track guid.
        String probeGuid = (sensorTrack.getCarrierSystemInfo() != null) ? sensorTrack.getCarrierSystemInfo().getProbeGuid() : null;
        if (probeGuid == null) {
            probeGuid = helper.getProbeGuidLookup().get(sensorTrack.getGuid());
        }
        Probe2 probe = null;
        for (Probe2 item : carrierSystem.getFilteredSensors()) {
            if (item != null && StringsKt.equals(item.getUuid(), probeGuid, true)){
                probe = item;
                break;
            }
        }
        // Without a matching probe nothing is inserted and the caller gets null.
        if (probe == null) {
            Logger2.appLogger.log("Error: No fitting probe found for surface sensortrack");
            return null;
        }
        final SurfaceSensorTrackEntity result = new SurfaceSensorTrackEntity(surfaceTrack.getId(), probe.getId(), sensorTrack.getGuid());
        List<Double> measurements;
        // Measurements are extracted as in importSensorTrack: the absolute fourth value per
        // reading for metal detectors, all values flattened for other sensors.
        if (probe.getSensorType() == SensorType.METAL_DETECTOR) {
            if (sensorTrack.getReadings() != null) {
                measurements = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sensorTrack.getReadings(), 10));
                for (List<Double> reading : sensorTrack.getReadings()) {
                    measurements.add(Math.abs(reading.get(3)));
                }
            } else {
                measurements = CollectionsKt.emptyList();
            }
        } else {
            measurements = (sensorTrack.getReadings() != null) ? CollectionsKt.flatten(sensorTrack.getReadings()) : CollectionsKt.emptyList();
        }
        List<TrackPointE4X2> coordinates = (sensorTrack.getTrackPoints() != null) ? sensorTrack.getTrackPoints() : new ArrayList<>();

        if (measurements.size() != coordinates.size()) {
            Logger2.appLogger.tag("E4X2Import" + EventCategory.EVENT.getLabel()).log("Error number of measurements does not equal number of trackpoints");
        }

        // Only this many points are written, so a mismatch drops the surplus of the longer list
        // instead of indexing past its end.
        int numberMeasuredPoints = Math.min(measurements.size(), coordinates.size());
        double maxValue = (CollectionsKt.maxOrNull(measurements) != null) ? CollectionsKt.maxOrNull(measurements) : 0;
        double minValue = (CollectionsKt.minOrNull(measurements) != null) ? CollectionsKt.minOrNull(measurements) : 0;
        result.setCompensation(new CompensationCalculator().calculate(CollectionsKt.toDoubleArray(measurements), minValue, maxValue));
        result.setMaxPeakValue(maxValue);
        result.setMinPeakValue(minValue);
        result.setMeasurementCount(measurements.size());
        // Measurements per meter use the surface track length, with 0 for lengths of 0.01 or less;
        // 120 measurements over 6 m gives 20.
        result.setMeasurementsPerMeter((surfaceTrack.getLength() > 0.01f) ? result.getMeasurementCount() / surfaceTrack.getLength() : 0);
        if (sensorTrack.getAdditionalFields() != null) {
            result.setAdditionalJsonData(E4X2ProjectImportPipeline.Companion.getGson().toJson(sensorTrack.getAdditionalFields()));
        }
        // The track entity is inserted first because every measurement point stores its id.
        long defaultId = surfaceTrackDao.insertSensorTrack(result);
        result.setId(defaultId);

        List<FieldMeasurementPoint> summaryItems = new ArrayList<>();

        float distanceBoustro;

        // Without readings no points are built and an empty list is inserted.
        if (sensorTrack.getReadings() != null && !sensorTrack.getReadings().isEmpty()) {
            // each measurement gets a running timestamp starting at epoch 0
            long timestamp = 0L;
            for (int i = 0; i < numberMeasuredPoints; i++) {
                TrackPointE4X2 trackPoint = coordinates.get(i);
                // Readings are indexed directly here, not via the flattened list, so point i pairs
                // track point i with reading i.
                List<Double> values = sensorTrack.getReadings().get(i);

                Coordinate coordinate = Coordinate.fromXYZ((float) trackPoint.getX(), (float) trackPoint.getY(), (float) trackPoint.getZ());
                // The track point is converted into field coordinates with the field origin and
                // rotation, both 0 when absent.
                FieldPoint position = FieldPoint.relativeTo(coordinate, (field.getOrigin() != null) ? field.getOrigin() : Coordinate.fromXY(0, 0),
                        (field.getRotation() != null) ? field.getRotation() : 0);

                // The spacing starts at 0.05; magnetometers use the carrier system's sensor
                // spacing, metal detectors twice the coil radius (or twice 0.05 without a config),
                // and other sensors keep 0.05.
                distanceBoustro = 0.05f;
                if (probe.getSensorType() == SensorType.MAGNETOMETER) {
                    distanceBoustro = (float) carrierSystem.getSensorSpacing();
                } else if (probe.getSensorType() == SensorType.METAL_DETECTOR) {
                    if (probe.getSensorConfig() != null) {
                        distanceBoustro = probe.getSensorConfig().getMdCoilRadius();
                    } else {
                        distanceBoustro = 0.05f;
                    }
                    // The value passed below is half of this, so a coil radius of 0.15 gives 0.3
                    // here and 0.15 in the point, and a sensor spacing of 0.5 gives 0.25.
                    distanceBoustro *= 2;
                }
                double val1 = values.get(0);
                double val2 = 0;
                if (values.size() >= 2) {
                    val2 = values.get(1);
                }
                double val3 = 0;
                if (values.size() >= 3) {
                    val3 = values.get(2);
                }
                double val4 = 0;
                if (values.size() >= 4) {
                    val4 = values.get(3);
                }

                // Each point gets a timestamp of 0, 1, 2 ... milliseconds in reading order, a unit
                // string fixed by sensor type, and a screen point computed from zoomFactor.
                summaryItems.add(new FieldMeasurementPoint(surfaceTrack.getFieldId(),
                        probe.getId(),
                        probe.getSensorType(),
                        val1,
                        val2,
                        val3,
                        val4,
                        new Date(timestamp++),
                        (probe.getSensorType() == SensorType.MAGNETOMETER) ? "-12T" : "uV",
                        position,
                        surfaceTrack.getId(),
                        result.getId(),
                        position.toScreenPointDefault(zoomFactor, false),
                        distanceBoustro / 2.0F
                ));
            }
        }

        // All points of the track are inserted in one call after the loop.
        measurementDao.insertPoints(summaryItems);

        return result;
    }

    /**
     * Creates and inserts a surface track for the field and carrier system from the first of its
     * sensor tracks, with an optional start and end position and a modification record; returns
     * null when the list is empty.
     */
    public final SurfaceTrack createSurfaceTrack(String trackUuid, Pair<? extends FieldPoint, ? extends FieldPoint> startEndPos, List<SensorTrackE4X2> sensorTracks, FieldEntity field, Vehicle carrierSystem, Instant lastModifiedAt, RecordStore dao) {
        Intrinsics.checkNotNullParameter(trackUuid, "trackUuid");
        Intrinsics.checkNotNullParameter(sensorTracks, "sensorTracks");
        Intrinsics.checkNotNullParameter(field, "field");
        Intrinsics.checkNotNullParameter(carrierSystem, "carrierSystem");
        Intrinsics.checkNotNullParameter(dao, "dao");
        SensorTrackE4X2 firstTrack = CollectionsKt.firstOrNull(sensorTracks);
        if (firstTrack == null) {
            Logger2.appLogger.log("Error: SurfaceTrack could not be mapped because of missing sample sensortrack");
            return null;
        }
        String name = null;
        // Same naming rule as for boreholes: an id starting with a digit is kept, anything else
        // becomes "0".
        if (firstTrack.getId() == null || firstTrack.getId().length() == 0) {
            name = "0";
        } else {
            char firstChar = firstTrack.getId().charAt(0);
            if (Character.isDigit(firstChar)) {
                name = firstTrack.getId();
            } else {
                name = "0";
            }
        }
        // A missing track direction is mapped as Unknown.
        final SurfaceTrack result = new SurfaceTrack(field.getId(), carrierSystem.getCarrierSystemEntity().getId(), trackUuid, new VersionNumber(name, true),
                TrackDirectionE4X2.Companion.toInternal((firstTrack.getTrackDirection() != null)
                        ? firstTrack.getTrackDirection() : TrackDirectionE4X2.Unknown));

        result.setComment((firstTrack.getTrackDescription() != null) ? firstTrack.getTrackDescription().getRemark() : null);

        // A measurement time equal to epoch 0 is replaced by the creation time (epoch 0 again if
        // that is missing); otherwise the measurement time is used, or epoch 0 when absent.
        if (firstTrack.getTrackDescription() != null && firstTrack.getTrackDescription().getMeasuredAt() != null && firstTrack.getTrackDescription().getMeasuredAt().equals(Instant.ofEpochMilli(0))) {
            result.setStartTime(new Date((firstTrack.getTrackDescription().getCreatedAt() != null) ? firstTrack.getTrackDescription().getCreatedAt().toEpochMilli() : 0));
        } else {
            result.setStartTime(new Date((firstTrack.getTrackDescription() != null && firstTrack.getTrackDescription().getMeasuredAt() != null) ? firstTrack.getTrackDescription().getMeasuredAt().toEpochMilli() : 0));
        }
        result.setDataPositioning(PositioningSystemE4X2.Companion.toInternal((firstTrack.getPositioningSystem() != null)
                ? firstTrack.getPositioningSystem() : PositioningSystemE4X2.Unknown));
        // A missing carrier track length or sepos marker count stores 0.
        result.setLength((firstTrack.getCarrierTrackLength() != null) ? firstTrack.getCarrierTrackLength() : 0);
        result.setSeposMarkerCount((firstTrack.getSeposMarkerCount() != null) ? firstTrack.getSeposMarkerCount() : 0);


        // Without startEndPos the start and end positions keep their constructor values.
        if (startEndPos != null) {
            result.setMeterStart(startEndPos.getFirst());
            result.setMeterEnd(startEndPos.getSecond());
        }
        // The new id is written back so that importSurfaceSensorTrack can use this track as
        // parent.
        long defaultId = dao.insertTrack(result);
        result.setId(defaultId);
        // A missing lastModifiedAt is recorded as epoch 0.
        dao.insert(new SurfaceTrackModifiedRecord(defaultId, new Date((lastModifiedAt != null) ? lastModifiedAt.toEpochMilli() : 0L)));


        return result;
    }

    /**
     * Inserts one target per DTO under parentId, filling evaluation values, label, sensor type,
     * project position and geographic position, followed by a modification record.
     */
    public final void importTargets(List<TargetE4X2> data, long parentId, String projectUUID, GeoPosition projectReference, TargetDao dao, SensorConfigDataSource sensorConfigDao) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        Intrinsics.checkNotNullParameter(dao, "dao");
        Intrinsics.checkNotNullParameter(sensorConfigDao, "sensorConfigDao");
        // All sensor configs are loaded once before the loop and then searched by name for each
        // target.
        Iterable<SensorConfig> sensorConfigs = (Iterable<SensorConfig>) sensorConfigDao.getAll();
        // One geo service serves every target that needs its project position converted.
        ICoreGeoService coreGeoService = ServiceFactory.createCoreGeoService();
        for (TargetE4X2 dto : data) {
            Target2 result = new Target2(parentId, TargetStateE4X2.Companion.toInternal(dto.getTargetState()));
            result.setName(dto.getName());
            // A missing guid gets a random UUID, which also names the additional-fields file.
            result.setUuid((dto.getGuid() != null) ? dto.getGuid() : UUID.randomUUID().toString());
            result.setLsq((dto.getLsq() != null) ? dto.getLsq() : 0);
            result.setFieldName(dto.getSourceFieldName());
            result.setAutomatic(dto.getAutomatic());
            result.setDepth((dto.getDepth() != null) ? (float) dto.getDepth().doubleValue() : 0f);
            result.setDepthConfirmed((dto.getDepthConfirmed() != null) ? dto.getDepthConfirmed() : 0);
            result.setCostsConfirmed((dto.getCostsConfirmed() != null) ? dto.getCostsConfirmed() : 0);
            result.setQuantityConfirmed((dto.getQuantityConfirmed() != null) ? dto.getQuantityConfirmed() : 0);
            result.setTypeConfirmed(dto.getTypeConfirmed());

            // The evaluation bounds map left to X1, top to Y2, right to X2 and bottom to Y1; each
            // missing side becomes 0.
            result.setEvalBoundsX1((dto.getEvaluationBounds() != null && dto.getEvaluationBounds().getLeft() != null) ? dto.getEvaluationBounds().getLeft() : 0);
            result.setEvalBoundsY2((dto.getEvaluationBounds() != null && dto.getEvaluationBounds().getTop() != null) ? dto.getEvaluationBounds().getTop() : 0);
            result.setEvalBoundsX2((dto.getEvaluationBounds() != null && dto.getEvaluationBounds().getRight() != null) ? dto.getEvaluationBounds().getRight() : 0);
            result.setEvalBoundsY1((dto.getEvaluationBounds() != null && dto.getEvaluationBounds().getBottom() != null) ? dto.getEvaluationBounds().getBottom() : 0);

            result.setEvaluationDepthBottom((dto.getEvaluationDepthBottom() != null) ? (float) dto.getEvaluationDepthBottom().doubleValue() : 0f);
            result.setEvaluationDepthTop((dto.getEvaluationDepthTop() != null) ? (float) dto.getEvaluationDepthTop().doubleValue() : 0f);

            result.setExtremumMag((dto.getExtremumMagnetometer() != null) ? dto.getExtremumMagnetometer() : 0);
            result.setExtremumMd((dto.getExtremumEmi() != null) ? dto.getExtremumEmi() : 0);

            result.setMagneticMoment((dto.getMagneticMoment() != null) ? dto.getMagneticMoment() : 0);

            result.setFilterName(dto.getFilterName());

            result.setPhi((dto.getPhiDegrees() != null) ? (float) dto.getPhiDegrees().doubleValue() : 0f);
            result.setTheta((dto.getThetaDegrees() != null) ? (float) dto.getThetaDegrees().doubleValue() : 0f);

            result.setRemark(dto.getRemark());
            // A missing sensor name is stored as "DEFAULT", but the sensor type lookup below runs
            // only for a name that came with the import.
            result.setSensorName((dto.getSensorName() != null) ? dto.getSensorName() : "DEFAULT");
            // The label uses the id after its numeric prefix, for example "12_7" gives "7", while
            // ids without that form are used whole.
            VersionNumber targetVersion = new VersionNumber(extractIdAfterUnderscore(dto.getId()), false, 2, null);
            result.setLabel(targetVersion);

            String str = writeAdditionalFieldsFile(dto.getAdditionalFieldsFromImport(), result.getUuid(), projectUUID, null);
            result.setAdditionalJsonData(str);

            // The sensor type comes from the first config whose name matches ignoring case; no
            // match sets it to null.
            if (dto.getSensorName() != null) {
                SensorConfig currentSensorConfig = null;
                for (SensorConfig item : sensorConfigs) {
                    if (StringsKt.equals(item.getName(), dto.getSensorName(), true)) {
                        currentSensorConfig = item;
                        break;
                    }
                }
                result.setSensorType((currentSensorConfig != null) ? currentSensorConfig.getSensorType() : null);
            }

            // A project position is set only when x, y and z are all present.
            if (dto.getX() != null && dto.getY() != null && dto.getZ() != null) {
                result.setPosition(Coordinate.fromXYZ((float) dto.getX().doubleValue(), (float) dto.getY().doubleValue(), (float) dto.getZ().doubleValue()));
            }

            // An imported geodetic position wins; only without one is the project position
            // converted, which also needs a project reference.
            if (dto.getGeodeticPositionOnEarth() != null) {
                result.setGeoPosition(GeoPosition.of(dto.getGeodeticPositionOnEarth().getLatitude(),
                        dto.getGeodeticPositionOnEarth().getLongitude(),
                        dto.getGeodeticPositionOnEarth().getHeightAboveEllipsoid()));
            } else if (result.getPosition() != null && projectReference != null) {
                CoreGeoPoint geoPoint = null;
                // A conversion that throws leaves geoPoint null, so the geo position stays unset
                // and the target is still inserted.
                try {
                    geoPoint = coreGeoService.convertProjectToGeo(new CorePoint3D(result.getPosition().getX(), result.getPosition().getY(), result.getPosition().getZ()),
                    CoordinateConverter.toCoreReference(projectReference));
                } catch (Exception e) {
                    // conversion failed; the geo position stays unset
                }

                if (geoPoint != null) {
                    result.setGeoPosition(CoordinateConverter.toGeoPosition(geoPoint));
                }
            }
            // A missing lastModifiedAt is recorded as epoch 0.
            long defaultId = dao.insertTarget(result);
            result.setId(defaultId);
            dao.insertTargetMod(new DatedLong(defaultId, new Date((dto.getLastModifiedAt() != null) ? dto.getLastModifiedAt().toEpochMilli() : 0L)));
        }
    }

    /**
     * Tells whether candidate, after resolving "..", "." and links through canonical paths, is the
     * base directory itself or lies below it.
     */
    private static boolean isWithin(File baseDir, File candidate) {
        try {
            String base = baseDir.getCanonicalPath();
            String path = candidate.getCanonicalPath();
            // The trailing separator keeps sibling names from passing: with base /data/p, the path
            // /data/p/a.json passes but /data/p2/a.json does not.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the part after the underscore when the input is exactly two parts, digits before the
     * underscore and a digit first after it; otherwise the input unchanged, null included.
     * Examples: "12_3a" gives "3a"; "a_3", "1_2_3" and "12_" come back whole, the last because the
     * empty second part is blank.
     */
    public String extractIdAfterUnderscore(String input) {
        if (input != null && input.contains("_")) {
            // Zerlege die Zeichenfolge in Teile
            List<String> parts = StringsKt.split(input, new String[]{"_"}, false, 0);
            // Genau zwei Teile, der erste nur aus Ziffern, der zweite beginnt mit einer Ziffer
            if (parts.size() == 2 && TextUtils.isDigitsOnly(parts.get(0)) &&
                    !StringsKt.isBlank(parts.get(1)) &&
                    Character.isDigit(parts.get(1).charAt(0))) {
                return parts.get(1); // Gib den Teil nach dem Underscore zurück
            }
        }
        return input;
    }
}
