/*
 * Imports a project from an unpacked export folder into the database and the app's import
 * directory. importProject inserts the project and creates a folder named by the new id. It then
 * starts the targets and media CSV imports on an executor and creates fields from descriptors on
 * the calling thread. Next it imports each raw_data subfolder in parallel, and finally waits for
 * the two tasks. Each raw folder is read as a surface or borehole field from its info JSON files,
 * and its tracks, boreholes and sensor tracks are inserted through BoreholeImporter. Their CSV
 * files are copied into nested folders named by the ids returned from the inserts. Vehicles are
 * shared between the parallel folders through a map guarded by LOCK. Each raw field that gets an
 * id also enqueues a WorkManager processing job.
 */
package unnamed;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import android.os.AsyncTask;

import androidx.work.Data;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;
import de.prinotro.eva4mobile.transfer.imp0rt.e4x.RawDataBoreholeProcessingWorker;
import de.prinotro.eva4mobile.transfer.imp0rt.e4x.RawDataSurfaceProcessingWorker;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.BoreholeDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.BoreholeFieldDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.SensorTrackDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.SurfaceFieldDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.SurfaceTrackDTO;
import de.prinotro.eva4mobile.transfer.model.dto_e4x.VehicleDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class ProjectImporter {

    // guards the shared vehicle map while raw data folders are imported in parallel
    public static final Object LOCK = new Object();
    /**
     * Created lazily by getGson and reused for every parse in this class.
     */
    public static Gson gson = null;


    public static Gson getGson() {
        if (gson == null) {
            final GsonBuilder builder = new GsonBuilder();
            gson = builder.create();
        }
        return gson;
    }


    /**
     * Returns null when rootFolder is null or not a directory, when listFiles fails and gives
     * null, or when no child is named exactly fileName. Otherwise the first match is parsed by
     * readVersionInfo, and a null from that call passes through.
     */
    public static ValueHolder findInfoFile(File rootFolder, final String fileName) {
        if (rootFolder == null || !rootFolder.isDirectory()) {
            return null;
        }

        File[] files = rootFolder.listFiles(childFile -> childFile.getName().equals(fileName));

        if (files == null) {
            return null;
        }

        Optional<File> optionalFirst = StreamSupport.stream(Arrays.asList(files))
                .findFirst();
        if (!optionalFirst.isPresent()) {
            return null;
        }
        return readVersionInfo(optionalFirst.get());
    }

    /**
     * Reads the whole file as one ValueHolder. Callers then parse its value a second time into the
     * matching DTO. A missing file or malformed JSON is logged and yields null, which callers
     * treat like an absent info file.
     */
    public static ValueHolder readVersionInfo(File file) {
        Gson converter = getGson();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            AppLogger.logError(e, "readVersionWrapper Error creating reader");
            return null;
        }
        try {
            return converter.fromJson(reader, ValueHolder.class);
        } catch (JsonIOException | JsonSyntaxException e) {
            AppLogger.logError(e, "readVersionWrapper Error parsing gson");
            return null;
        } finally {
            try {
                // Closing in finally releases the file handle on both the success path and the
                // parse-error path. A close failure is only logged and does not change the value
                // already being returned.
                reader.close();
            } catch (IOException e) {
                AppLogger.logError(e, "readVersionWrapper Error closing reader");
            }
        }
    }


    /**
     * Needs both surface_track_info.json and vehicle_config.json in the folder. If either is
     * absent or unreadable, the track and all its sensor tracks are skipped without an error.
     */
    public static void importSurfaceTrack(PrinotroDatabase database, long fieldId, File sourceSurfaceTrackFolder, Map<String, Vehicle> importedVehicles, File targetFieldFolder) {
        ValueHolder surfaceTrackInfo = findInfoFile(sourceSurfaceTrackFolder, "surface_track_info.json");
        if (surfaceTrackInfo == null) {
            return;
        }
        ValueHolder vehicleInfo = findInfoFile(sourceSurfaceTrackFolder, "vehicle_config.json");
        if (vehicleInfo == null) {
            return;
        }

        VehicleDTO vehicleConfig;
        SurfaceTrackDTO track;
        Vehicle currentCarrier = null;
        Gson converter = getGson();
        vehicleConfig = converter.fromJson(vehicleInfo.value, VehicleDTO.class);
        // The lookup and the insert run together under LOCK because parallel raw-data folders
        // share importedVehicles. Without it, two folders naming the same vehicle uuid could both
        // call importVehicle.
        synchronized (LOCK) {
            if (importedVehicles.containsKey(vehicleConfig.uuid)) {
                currentCarrier = importedVehicles.get(vehicleConfig.uuid);
            } else {
                currentCarrier = BoreholeImporter.importVehicle(database, vehicleConfig);
                importedVehicles.put(currentCarrier.getVehicle().getUuid(), currentCarrier);
            }
        }
        track = converter.fromJson(surfaceTrackInfo.value, SurfaceTrackDTO.class);

        // The track's files go into a folder named by the id returned from this insert, nested
        // under the field's folder.
        final long surfaceTrackId = BoreholeImporter.importSurfaceTrack(database, fieldId, currentCarrier.getVehicle().getId(), track);
        final File targetSurfaceTrackFolder = new File(targetFieldFolder, String.valueOf(surfaceTrackId));
        // exists() is checked first so a folder that is already present is reused. The import
        // stops only when the folder is missing and mkdirs fails.
        if (!targetSurfaceTrackFolder.exists() && !targetSurfaceTrackFolder.mkdirs()) {
            AppLogger.error("importSurfaceTrack: error creating dir");
            return;
        }

        copyCsvFiles(sourceSurfaceTrackFolder, targetSurfaceTrackFolder);
        // Each subdirectory of the track folder is handled as one sensor track and uses this
        // track's carrier vehicle.
        File[] sensorTrackList = sourceSurfaceTrackFolder.listFiles(File::isDirectory);
        for (File sensorTrack : sensorTrackList) {
            importSurfaceSensorTrack(database, fieldId, surfaceTrackId, sensorTrack, currentCarrier, targetSurfaceTrackFolder);
        }
    }

    public static void copyCsvFiles(File sourceSurfaceTrackFolder, File targetSurfaceTrackFolder) {
        // Only the folder's direct entries whose names end in .csv, in any letter case, are
        // copied; for example DATA.CSV matches. A null listing copies nothing.
        File[] listFiles = sourceSurfaceTrackFolder.listFiles(fileFilter -> isCsvFile(fileFilter));
        if (listFiles == null) {
            return;
        }
        List<File> fileList = StreamSupport.stream(Arrays.asList(listFiles))
                .collect(Collectors.toList());
        StreamSupport.stream(fileList).forEach(measurementFile -> copyMeasurementFile(targetSurfaceTrackFolder, measurementFile));
    }

    public static boolean isCsvFile(File fileFilter) {
        final String lowerCase = fileFilter.getName().toLowerCase();
        return lowerCase.endsWith(".csv");
    }

    /**
     * copyFileToDirectory keeps the file's name in the target folder. A failed copy is logged and
     * the method returns normally, so copyCsvFiles goes on with the remaining files.
     */
    public static void copyMeasurementFile(File targetSurfaceTrackFolder, File measurementFile) {
        try {
            org.apache.commons.io.FileUtils.copyFileToDirectory(measurementFile, targetSurfaceTrackFolder);
        } catch (IOException e) {
            AppLogger.logError(e, "error copying meaurement file " + measurementFile.getName());
        }
    }

    /**
     * The target folder is named after the new id of the track's probe, not the source folder name:
     * the processing worker reads each probe's readings from there.
     */
    public static void importSurfaceSensorTrack(PrinotroDatabase database, long fieldId, long surfaceTrackId, File sourceSensorTrackFolder, Vehicle currentCarrier, File targetSurfaceTrackFolder) {
        // Without sensor_track_info.json this folder is ignored and nothing is inserted for it.
        ValueHolder sensorTrackInfo = findInfoFile(sourceSensorTrackFolder, "sensor_track_info.json");
        if (sensorTrackInfo == null) {
            return;
        }

        // The parsed DTO is stored as a raw sensor track of surfaceTrackId, carried by the vehicle
        // of its parent track.
        final long sensorTrackId = BoreholeImporter.importRawSensorTrack(database, surfaceTrackId, currentCarrier, getGson().fromJson(sensorTrackInfo.value, SensorTrackDTO.class));
        final File targetSensorTrackFolder = new File(targetSurfaceTrackFolder, String.valueOf(sensorTrackId));
        if (!targetSensorTrackFolder.exists() && !targetSensorTrackFolder.mkdirs()) {
            AppLogger.error("importSurfaceSensorTrack: error creating dir");
            return;
        }

        copyCsvFiles(sourceSensorTrackFolder, targetSensorTrackFolder);
    }


    /**
     * Reads surface_field_info.json, inserts the field, creates its folder under
     * targetProjectFolder and imports every subdirectory as a surface track. A missing info file,
     * or a folder that cannot be created, returns a RouteItem with a null id and false.
     * importRawDataFolder then skips the processing job for it.
     */
    public static RouteItem importSurfaceField(PrinotroDatabase database, long projectId, File sourceSurfaceFieldFolder, Map<String, CurrentUser> importedUsers, Map<String, Vehicle> importedVehicles, File targetProjectFolder) {
        ValueHolder fieldInfo = findInfoFile(sourceSurfaceFieldFolder, "surface_field_info.json");
        if (fieldInfo == null) {
            return new RouteItem(null, null, false, null, null);
        }

        SurfaceFieldDTO field = getGson().fromJson(fieldInfo.value, SurfaceFieldDTO.class);
        // This check runs before the insert, so duplicateUuid is set only when a field with this
        // uuid was already stored before this import. The field is inserted either way.
        final String duplicateUuid = database.getFieldDao().existsByUuid(field.uuid) ? field.uuid : null;
        long newFieldId = BoreholeImporter.importSurfaceField(database, projectId, field, importedUsers);

        final File targetFieldFolder = new File(targetProjectFolder, String.valueOf(newFieldId));
        if (!targetFieldFolder.exists() && !targetFieldFolder.mkdirs()) {
            AppLogger.error("importSurfaceField: error creating dir");
            return new RouteItem(null, null, false, null, null);
        }

        final String uuid = field.uuid;
        final String name = field.name;

        File[] subFolderList = sourceSurfaceFieldFolder.listFiles(File::isDirectory);
        for (File trackFolder : subFolderList) {
            importSurfaceTrack(database, newFieldId, trackFolder, importedVehicles, targetFieldFolder);
        }

        return new RouteItem(newFieldId, name, true, uuid, duplicateUuid);
    }


    /**
     * Schedules one RawDataSurfaceProcessingWorker run for a field folder. The input data carries
     * the folder's absolute path and the field and project ids. The tags name the project, the
     * field, the PROCESS action, a combined "project - field" name and a date.
     */
    public static void enqueueSurfaceWork(File sourceFieldFolder, NamedRecord targetFolders) {
        final Data inputData = new Data.Builder()
                .putString("FIELDPATH", sourceFieldFolder.getAbsolutePath())
                .putLong("FIELD_ID", targetFolders.getFieldId())
                .putLong("PROJECT_ID", targetFolders.getProjectId())
                .build();

        OneTimeWorkRequest surfaceWork = new OneTimeWorkRequest.Builder(RawDataSurfaceProcessingWorker.class)
                .setInputData(inputData)
                .addTag(WorkTags.TargetKind.PROJECT.buildTag(targetFolders.getProjectId(), targetFolders.getProjectUuid()))
                .addTag(WorkTags.TargetKind.FIELD.buildTag(targetFolders.getFieldId(), targetFolders.getDescription()))
                .addTag(WorkTags.ProjectAction.PROCESS.getLabel())
                .addTag(WorkTags.nameTag(targetFolders.getProjectName() + " - " + targetFolders.getName()))
                .addTag(WorkTags.dateTag())
                .build();
        // enqueue returns at once, and WorkManager runs the worker later in the background.
        WorkManager.getInstance(PrinotroApp.getInstance())
                .enqueue(surfaceWork);
    }


    /**
     * Each borehole gets a fresh random uuid. When fieldInfo is given, its default length, angles
     * and z offset replace the defaults.
     */
    public static BoreholeEntity createPoint(FieldPoint coordinate, long fieldId, int index, BoreholeFieldInfoEntity fieldInfo) {
        BoreholeEntity result = new BoreholeEntity(fieldId, UUID.randomUUID().toString(), index, coordinate);
        if (fieldInfo != null) {
            result.setLength(fieldInfo.getDefaultBoreholeLength());
            result.setInclination(fieldInfo.getDefaultInclinationAngle());
            result.getPosition().setZ(fieldInfo.getDefaultZoffset());

            result.setPlaneAngle(fieldInfo.getDefaultPlaneAngle());
        }
        return result;
    }

    /**
     * Creates a borehole field from a descriptor: the field row, a default field info whose grid
     * distance comes from the points, and one borehole per point.
     */
    public static RouteItem importBoreholeData(PrinotroDatabase database, long projectId, ImportDescriptor importDescriptor) {

        // The uuid check has to run before createField, which stores this same uuid. Checked
        // afterwards, it would always report a duplicate.
        final String duplicateWarning = database.getFieldDao().existsByUuid(importDescriptor.getUuid())
                ? importDescriptor.getUuid()
                : null;
        FieldEntity fieldEntity = createField(database, projectId, importDescriptor);

        final int pointCount = importDescriptor.getPoints().size();
        // The grid distance is the distance between the first two points, but never below the
        // default X spacing. For example, with a default of 1.5, points 0.8 apart give 1.5 and
        // points 2.0 apart give 2.0. With fewer than two points the default is used.
        float pxPerMeterX = Math.max(pointCount > 1
                ? FieldGeoUtils.distanceOffsets(importDescriptor.getPoints().get(0), importDescriptor.getPoints().get(1))
                : 0f, AppSettings.getInstance().getDefaultSpacingX());

        BoreholeFieldInfoEntity fieldInfo = E4X2Importer.createDefaultSurfaceInfo(PrinotroApp.getInstance().getSettings(), fieldEntity.getId());
        fieldInfo.setGridDistX(pxPerMeterX);
        // Both grid directions get the same value.
        fieldInfo.setGridDistY(pxPerMeterX);
        fieldInfo.setPlantype(ImportStatus.IMPORTED);
        database.getFieldDao().insertFieldInfo(fieldInfo);

        // Boreholes are numbered from 1 in descriptor order and inserted in one batch. With no
        // points, no borehole is inserted.
        if (importDescriptor.getPoints().size() > 0) {
            int pointIndex = 1;
            List<BoreholeEntity> points = new ArrayList<>();
            for (FieldPoint point : importDescriptor.getPoints()) {
                points.add(createPoint(point, fieldEntity.getId(), pointIndex, fieldInfo));
                pointIndex += 1;
            }
            database.getBoreholeDao().insertAll(points);
        }

        return new RouteItem(fieldEntity.getId(), importDescriptor.getTitle(), true, importDescriptor.getUuid(), duplicateWarning);
    }

    /**
     * Same flow as importSurfaceSensorTrack, except that importSensorTrack stores the track under
     * boreholeId and its folder sits under the borehole's folder.
     */
    public static void importBoreholeSensorTrack(PrinotroDatabase database, long fieldId, long boreholeId, File sourceSensorTrackFolder, Vehicle currentCarrier, File targetBoreholeFolder) {
        ValueHolder sensorTrackInfo = findInfoFile(sourceSensorTrackFolder, "sensor_track_info.json");
        if (sensorTrackInfo == null) {
            return;
        }

        final long sensorTrackId = BoreholeImporter.importSensorTrack(database, boreholeId, currentCarrier, getGson().fromJson(sensorTrackInfo.value, SensorTrackDTO.class));
        final File targetSensorTrackFolder = new File(targetBoreholeFolder, String.valueOf(sensorTrackId));
        if (!targetSensorTrackFolder.exists() && !targetSensorTrackFolder.mkdirs()) {
            AppLogger.error("importSurfaceSensorTrack: error creating dir");
            return;
        }

        copyCsvFiles(sourceSensorTrackFolder, targetSensorTrackFolder);
    }

    /**
     * Creates a surface field from a descriptor: the field row, its contour points and one contour
     * entity whose cell counts come from two settings.
     */
    public static RouteItem importSurfaceData(PrinotroDatabase database, long projectId, ImportDescriptor importDescriptor) {

        // As in importBoreholeData, this check must come before createField stores the uuid.
        final String duplicateWarning = database.getFieldDao().existsByUuid(importDescriptor.getUuid())
                ? importDescriptor.getUuid()
                : null;
        FieldEntity fieldEntity = createField(database, projectId, importDescriptor);

        // Both values are strings from the app settings. A null value also makes parseInt throw
        // NumberFormatException, so it falls back to 10 as well.
        String surfaceX = PrinotroApp.getInstance().getSettings().getMagnetometerScale();
        String surfaceY = PrinotroApp.getInstance().getSettings().getMetalDetectorScale();
        // The fallback is 10 x 10 cells. A setting that fails to parse stays 10; the other one
        // is still parsed.
        int cellsX = 10;
        int cellsY = 10;
        try {
            cellsX = Integer.parseInt(surfaceX);
        } catch (NumberFormatException exception) {
            AppLogger.logError(exception, "Create Field Context");
        }
        try {
            cellsY = Integer.parseInt(surfaceY);
        } catch (NumberFormatException exception) {
            AppLogger.logError(exception, "Create Field Context");
        }
        // The default is a plain CONTOUR setting starting at point 0. It is used when the
        // descriptor brings no contour points or no settings of its own.
        final ContourSetting contourSetting = new ContourSetting(ContourType.CONTOUR);
        contourSetting.setStartPointIndex(0);
        final int pointCount = importDescriptor.getContourPoints().size();
        if (pointCount > 0) {
            // Each contour point is linked to the new field id, and all of them are inserted in
            // one call in descriptor order.
            List<ContourPoint> pointList = StreamSupport.stream(importDescriptor.getContourPoints())
                    .map(point -> createPointLink(fieldEntity, point))
                    .collect(Collectors.toList());
            database.getContourPointDao().insertContourPoints(pointList);
        }
        final ContourEntity contourEntity = new ContourEntity(fieldEntity.getId(), cellsX, cellsY, 0.5f);
        // The descriptor's contour settings are taken only when it has contour points.
        contourEntity.setContourSetting(pointCount > 0 && importDescriptor.getContourSettings() != null ? importDescriptor.getContourSettings() : contourSetting);
        database.getFieldDao().insertContour(contourEntity);
        return new RouteItem(fieldEntity.getId(), importDescriptor.getTitle(), true, importDescriptor.getUuid(), duplicateWarning);
    }

    public static ContourPoint createPointLink(FieldEntity fieldEntity, FieldPoint point) {
        return new ContourPoint(fieldEntity.getId(), point);
    }

    /**
     * Finds the field's user by the descriptor name, or inserts a new inactive user named after
     * it, using "surveyor (import)" when the name is null or blank. The field is then inserted
     * with the descriptor's type, uuid, orientation and origin, and the new id is set on the
     * returned entity.
     */
    public static FieldEntity createField(PrinotroDatabase database, long projectId, ImportDescriptor importDescriptor) {
        String defaultUserName = "surveyor (import)";
        if (importDescriptor.getName() != null && !importDescriptor.getName().trim().isEmpty()) {
            defaultUserName = importDescriptor.getName();
        }
        CurrentUser user = database.getUserDao().findByName(importDescriptor.getName());
        if (user == null) {
            user = new CurrentUser(defaultUserName, new Date());
            user.setActive(false);
            final long newUserId = database.getUserDao().insert(user);
            user.setId(newUserId);
        }
        FieldEntity fieldEntity = new FieldEntity(projectId, user.getId(), UUID.randomUUID().toString(), importDescriptor.getTitle(), new Date());
        fieldEntity.setType(importDescriptor.getType());
        // Replaces the random uuid given to the constructor, so the stored field keeps the uuid
        // from the export.
        fieldEntity.setUuid(importDescriptor.getUuid());
        fieldEntity.setOrientation(importDescriptor.getOrientation());
        // When isWithin reports the rotation within 0.1 of 0, the orientation set above stays.
        // Otherwise the negated rotation overrides it; for example, rotation 30 gives orientation
        // -30.
        if (!FieldGeoUtils.isWithin(importDescriptor.getRotation(), 0f, 0.1f)) {
            // the imported rotation is mirrored for local use
            fieldEntity.setOrientation(-importDescriptor.getRotation());
        }
        if (importDescriptor.getOrigin() != null) {
            fieldEntity.setOrigin(Coordinate.of(importDescriptor.getOrigin().getX(), importDescriptor.getOrigin().getY(), importDescriptor.getOrigin().getZ()));
        }
        final long newFieldId = database.getFieldDao().insertField(fieldEntity);
        // The id is written back so callers can link field info, boreholes and contour points to
        // this row.
        fieldEntity.setId(newFieldId);
        return fieldEntity;
    }


    /**
     * Borehole counterpart of importSurfaceField. It needs borehole_field_info.json, imports each
     * subdirectory as one borehole, and returns the same null-id RouteItem on failure.
     */
    public static RouteItem importBoreholeField(PrinotroDatabase database, long projectId, File sourceBoreholeFieldFolder, Map<String, CurrentUser> importedUsers, Map<String, Vehicle> importedVehicles, File targetProjectFolder) {
        ValueHolder fieldInfo = findInfoFile(sourceBoreholeFieldFolder, "borehole_field_info.json");
        if (fieldInfo == null) {
            return new RouteItem(null, null, false, null, null);
        }

        BoreholeFieldDTO field = getGson().fromJson(fieldInfo.value, BoreholeFieldDTO.class);
        final String duplicateUuid = database.getFieldDao().existsByUuid(field.uuid) ? field.uuid : null;
        long newFieldId = BoreholeImporter.importBoreholeField(database, projectId, field, importedUsers);

        final File targetFieldFolder = new File(targetProjectFolder, String.valueOf(newFieldId));
        if (!targetFieldFolder.exists() && !targetFieldFolder.mkdirs()) {
            AppLogger.error("importBoreholeField: error creating dir");
            return new RouteItem(null, null, false, null, null);
        }

        final String name = field.name;
        final String uuid = field.uuid;

        File[] subFolderList = sourceBoreholeFieldFolder.listFiles(File::isDirectory);
        for (File boreholeFolder : subFolderList) {
            importBorehole(database, newFieldId, boreholeFolder, importedVehicles, targetFieldFolder);
        }
        return new RouteItem(newFieldId, name, true, uuid, duplicateUuid);
    }


    /**
     * Runs concurrently for sibling folders from importProject's parallel stream. This is why it
     * receives concurrent maps and a synchronized result list.
     */
    public static void importRawDataFolder(PrinotroDatabase database, long projectId,   Map<String, CurrentUser> importedUsers,
                                          Map<String, Vehicle> importedVehicles, File targetProjectFolder,
                                          ArchiveEntry projectEntity, List<RouteItem> result, File rawDataFolder) {
        RouteItem importState;
        // A folder counts as a surface field when it directly holds surface_field_info.json. Every
        // other folder takes the borehole path, which returns a failed RouteItem if
        // borehole_field_info.json is also absent.
        final boolean isSurfaceField = StreamSupport.stream(Arrays.asList(rawDataFolder.list()))
                .anyMatch("surface_field_info.json"::equals);
        if (isSurfaceField) {
            importState = importSurfaceField(database, projectId, rawDataFolder, importedUsers, importedVehicles, targetProjectFolder);
            final NamedRecord projectAndField = new NamedRecord(projectId, projectEntity.getKey(), projectEntity.getAuthor(), importState.getId(), importState.getName(), importState.getUuid());
            // Processing is queued only for a field that was inserted and got its folder; a failed
            // RouteItem has a null id.
            if (importState.getId() != null) {
                // The worker is given the copied field folder under targetProjectFolder, named by
                // the new field id, not the raw source folder.
                enqueueSurfaceWork(new File(targetProjectFolder, String.valueOf(importState.getId())), projectAndField);
            }
        } else {
            importState = importBoreholeField(database, projectId, rawDataFolder, importedUsers, importedVehicles, targetProjectFolder);
            final NamedRecord projectAndField = new NamedRecord(projectId, projectEntity.getKey(), projectEntity.getAuthor(), importState.getId(), importState.getName(), importState.getUuid());
            if (importState.getId() != null) {
                enqueueBoreholeWork(new File(targetProjectFolder, String.valueOf(importState.getId())), projectAndField);
            }
        }
        // Failed imports are added too, so the result gets exactly one entry per raw-data folder.
        result.add(importState);
    }


    /**
     * Needs borehole_info.json. Unlike for surface tracks, vehicle_config.json is optional here.
     */
    public static void importBorehole(PrinotroDatabase database, long fieldId, File sourceBoreholeFolder, Map<String, Vehicle> importedVehicles, File targetFieldFolder) {
        ValueHolder boreholeInfo = findInfoFile(sourceBoreholeFolder, "borehole_info.json");
        if (boreholeInfo == null) {
            return;
        }

        ValueHolder vehicleInfo = findInfoFile(sourceBoreholeFolder, "vehicle_config.json");
        VehicleDTO vehicleConfig;
        BoreholeDTO borehole;
        Vehicle currentCarrier = null;
        Gson converter = getGson();
        // Same LOCK-guarded reuse-or-insert of the vehicle as in importSurfaceTrack.
        if(vehicleInfo != null) {
            vehicleConfig = converter.fromJson(vehicleInfo.value, VehicleDTO.class);
            synchronized (LOCK) {
                if (importedVehicles.containsKey(vehicleConfig.uuid)) {
                    currentCarrier = importedVehicles.get(vehicleConfig.uuid);
                } else {
                    currentCarrier = BoreholeImporter.importVehicle(database, vehicleConfig);
                    importedVehicles.put(currentCarrier.getVehicle().getUuid(), currentCarrier);
                }
            }
        }

        borehole = converter.fromJson(boreholeInfo.value, BoreholeDTO.class);

        // Without a vehicle config, the borehole is stored with a null vehicle id.
        final long boreholeId = BoreholeImporter.importBorehole(database, fieldId, currentCarrier != null ? currentCarrier.getVehicle().getId() : null, borehole);
        final File targetBoreholeFolder = new File(targetFieldFolder, String.valueOf(boreholeId));
        if (!targetBoreholeFolder.exists() && !targetBoreholeFolder.mkdirs()) {
            AppLogger.error("importSurfaceTrack: error creating dir");
            return;
        }

        copyCsvFiles(sourceBoreholeFolder, targetBoreholeFolder);

        // Sensor tracks need a carrier vehicle, so without one the subfolders are skipped. The
        // borehole's own CSV files are still copied above.
        if(currentCarrier != null) {
            File[] sensorTrackList = sourceBoreholeFolder.listFiles(File::isDirectory);
            for (File sensorTrack : sensorTrackList) {
                importBoreholeSensorTrack(database, fieldId, boreholeId, sensorTrack, currentCarrier, targetBoreholeFolder);
            }
        }
    }


    /**
     * Same input keys and tags as enqueueSurfaceWork, but runs RawDataBoreholeProcessingWorker.
     */
    public static void enqueueBoreholeWork(File sourceFieldFolder, NamedRecord targetFolders) {
        final Data inputData = new Data.Builder()
                .putString("FIELDPATH", sourceFieldFolder.getAbsolutePath())
                .putLong("FIELD_ID", targetFolders.getFieldId())
                .putLong("PROJECT_ID", targetFolders.getProjectId())
                .build();

        OneTimeWorkRequest surfaceWork = new OneTimeWorkRequest.Builder(RawDataBoreholeProcessingWorker.class)
                .setInputData(inputData)
                .addTag(WorkTags.TargetKind.PROJECT.buildTag(targetFolders.getProjectId(), targetFolders.getProjectUuid()))
                .addTag(WorkTags.TargetKind.FIELD.buildTag(targetFolders.getFieldId(), targetFolders.getDescription()))
                .addTag(WorkTags.ProjectAction.PROCESS.getLabel())
                .addTag(WorkTags.nameTag(targetFolders.getProjectName() + " - " + targetFolders.getName()))
                .addTag(WorkTags.dateTag())
                .build();
        WorkManager.getInstance(PrinotroApp.getInstance())
                .enqueue(surfaceWork);
    }

    /**
     * targetFolder is the unpacked export. The copies go under the app import directory, in a
     * folder named by the new project id.
     */
    public static TrackSection importProject(PrinotroDatabase database, ArchiveEntry projectEntity, List<ImportDescriptor> importDescriptors, File targetFolder) {
        // Looked up before the insert, so an earlier project with the same key can be returned
        // next to the new one in the TrackSection.
        ArchiveEntry oldProject = database.getProjectDao().findByKey(projectEntity.getKey());
        final long projectId = database.getProjectDao().insert(projectEntity);
        projectEntity.setSize(projectId);

        // Synchronized because the parallel raw-data import adds to it from several threads.
        List<RouteItem> result = Collections.synchronizedList(new ArrayList<>());

        File rootFolder = AppStorage2.getEva4ImportDir();
        final File targetProjectFolder = new File(rootFolder, String.valueOf(projectId));
        // When the folder cannot be made, the method returns null after the project row was
        // inserted but before any task is started.
        if (!targetProjectFolder.exists() && !targetProjectFolder.mkdirs()) {
            AppLogger.error("importProject: error creating dir");
            return null;
        }

        AsyncTask<Void, Integer, Void> targetImportTask = null;
        File targetsCsv = new File(targetFolder, "targets.csv");
        if (targetsCsv.exists()) {
            try {
                FileInputStream targetInput = new FileInputStream(targetsCsv);
                // The targets and media imports start on the shared executor here and run
                // alongside the field imports below. Both are joined at the end of the method.
                targetImportTask = new TargetsImportTask(AppContext.PROJECT_IMPORT_TARGETS, null, projectId, targetInput).executeOnExecutor(AppExecutors.INSTANCE.getExecutor());
            } catch (FileNotFoundException e) {
                AppLogger.logException(e);
            }
        }

        AsyncTask<Void, Integer, Void> mediaImportTask = null;
        File mediaCsv = new File(targetFolder, "media.csv");
        if (mediaCsv.exists()) {
            mediaImportTask = new MediaImportTask(AppContext.PROJECT_IMPORT_MEDIA, null, projectId, projectEntity.getAuthor(), mediaCsv, new File(targetFolder, "media")).executeOnExecutor(AppExecutors.INSTANCE.getExecutor());
        }

        // Descriptor fields are created one after another on this thread, before any raw data; a
        // null or empty list skips this step.
        if (importDescriptors != null && importDescriptors.size() > 0) {
            for (ImportDescriptor importDescriptor : importDescriptors) {
                RouteItem importState;
                if (importDescriptor.getType() == MeasurementType.BOREHOLE) {
                    importState = importBoreholeData(database, projectId, importDescriptor);
                } else {
                    importState = importSurfaceData(database, projectId, importDescriptor);
                }
                result.add(importState);
            }
        }

        final long finalProjectId = projectId;
        // New maps on each call, so vehicles and users are deduplicated only within one project
        // import. They are ConcurrentHashMap because the raw-data folders are imported in
        // parallel.
        final Map<String, Vehicle> importedVehicles = new ConcurrentHashMap<>();
        final Map<String, CurrentUser> importedUsers = new ConcurrentHashMap<>();
        // File(parent, child) resolves the leading slash under targetFolder, which gives its
        // raw_data subfolder.
        File rawDataFolder = new File(targetFolder, "/raw_data");
        if (rawDataFolder.exists()) {
            // Each direct subdirectory of raw_data is imported as one field on a parallel stream,
            // and forEach returns once all folders are done.
            StreamSupport.parallelStream(Arrays.asList(rawDataFolder.listFiles(File::isDirectory)))
                    .forEach(dataFolder -> importRawDataFolder(database, finalProjectId, importedUsers, importedVehicles, targetProjectFolder, projectEntity, result, dataFolder));
        }

        // get() blocks until the targets task ends. A failure or an interruption is only logged,
        // so the import still returns a successful TrackSection.
        try {
            if (targetImportTask != null) {
                targetImportTask.get();
            }
        } catch (InterruptedException | ExecutionException e) {
            AppLogger.error("Error while importing Targets: %1s", e.getMessage());
        }

        // Same wait for the media task, with the same logging on failure.
        try {
            if (mediaImportTask != null) {
                mediaImportTask.get();
            }
        } catch (InterruptedException | ExecutionException e) {
            AppLogger.error("Error while importing MediaItems: %1s", e.getMessage());
        }
        // The result holds one RouteItem per descriptor and per raw-data folder; the raw-data
        // entries come in no fixed order.
        return new TrackSection(projectEntity.getKey(), true, result, projectEntity, oldProject);
    }


}
