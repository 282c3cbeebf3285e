/*
 * Post-processes an imported borehole field inside a WorkManager job. enqueue packs the field id,
 * project id and modification date into the input data, the base worker reads them back, and
 * doWork hands them to processBoreholeField. That method loads the field, its info and its
 * boreholes once, then works on the same in-memory objects and list. It swaps a stored grid
 * reference for the matching imported borehole, fills in metal detector angles and adds depth
 * offsets. It may then replace the default grid spacing with one measured from the borehole
 * positions, builds and stores the measurement grid, and records an update event for each
 * remaining borehole.
 */
package de.prinotro.eva4mobile.transfer.imp0rt.e4x2.postprocess;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import unnamed.BoreholeContainer;
import unnamed.BoreholeEntity;
import unnamed.BoreholeDao;
import unnamed.BoreholeFieldInfoEntity;
import unnamed.BoreholeOffsets;
import unnamed.BoreholePlanner;
import unnamed.BoreholeModEntity;
import kotlin.collections.CollectionsKt;
import unnamed.FeatureData;
import unnamed.FieldDao;
import unnamed.FieldEntity;
import unnamed.FieldGeoUtils;
import unnamed.FieldPoint;
import unnamed.IntegerList;
import unnamed.Logger2;
import unnamed.RankedMeasurement;
import unnamed.GridItemDao;
import unnamed.SensorType;

/**
 * Processes an imported borehole field. This worker:
 * <ul>
 *     <li>resolves the grid reference borehole</li>
 *     <li>completes the metal detector angles with the configured default angles</li>
 *     <li>adds the borehole offsets to the borehole depths</li>
 *     <li>derives the grid spacing from the borehole positions and stores the measurement grid</li>
 * </ul>
 */
public final class E4X2DataBoreholeProcessingWorker extends E4X2DataProcessing {

    /**
     * The shared Companion instance holds all the logic, so processBoreholeField can be called
     * without a worker instance, and doWork just forwards to it.
     */
    public static final Companion Companion = new Companion();

    public E4X2DataBoreholeProcessingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The ids and date come from the input data read by E4X2DataProcessing, where missing keys
        // arrive as -1.
        return Companion.processBoreholeField(getFieldId(), getProjectId(), getLastModDate());
    }

    public static final class Companion {

        /**
         * Builds the measurement grid of a borehole field.
         *
         * @param fieldId     fieldId (must exist in database already) for the field to build measurements on
         * @param projectId   projectId (must exist in database already) for the field to build measurements on
         * @param lastModDate modification date stored with the borehole update events
         */
        public final ListenableWorker.Result processBoreholeField(long fieldId, long projectId, long lastModDate) {
            // Catches the -1 default the base worker uses for missing keys; any negative id fails
            // before the database is touched.
            if (fieldId < 0 || projectId < 0) {
                return ListenableWorker.Result.failure();
            }

            FieldDao fieldDA = PrinotroApp.instance.getComponent().getRepositories().getFieldDao();
            GridItemDao measurementDA = PrinotroApp.instance.getComponent().getRepositories().getGridItemDao();
            BoreholeDao boreholeDA = PrinotroApp.instance.getComponent().getRepositories().getBoreholeDao();

            // The borehole list loaded here is changed in place below (an entry is removed), so
            // every later step sees the shortened list.
            FeatureData boreholeField = FeatureData.load(PrinotroApp.instance.getDatabase(), fieldId);

            FieldEntity field = boreholeField.getField();
            BoreholeFieldInfoEntity fieldInfo = boreholeField.getFieldInfo();

            // Both are required: the info supplies the grid spacing and the reference, and the
            // field id keys the grid plan.
            if (fieldInfo == null || field == null) {
                return ListenableWorker.Result.failure();
            }

            if (fieldInfo.getReferenceGridItemId() != null) {
                // Find the borehole that represents the grid-reference:
                BoreholeEntity boreholeContainer = boreholeDA.getBorehole(fieldInfo.getReferenceGridItemId().longValue());
                // The reference id points at a stored borehole whose uuid is then matched against
                // the loaded boreholes; if no stored borehole has that id, the reference and the
                // borehole list stay untouched.
                if (boreholeContainer != null) {
                    BoreholeContainer gridReferenceBorehole = null;
                    for (BoreholeContainer container : boreholeField.getBoreholes()) { // must have the same reference id
                        if (container.getBorehole().getUuid() != null && container.getBorehole().getUuid().equals(boreholeContainer.getUuid())) {
                            gridReferenceBorehole = container;
                            break;
                        }
                    }

                    // Found a gridRef:
                    if (gridReferenceBorehole != null) {
                        Logger2.Companion.info("Found gridref borehle in import");
                        // fieldInfo is changed only in memory here; it reaches the database at a
                        // later fieldDA.update call.
                        fieldInfo.setReferenceGridItemId(gridReferenceBorehole.getBorehole().getId());
                    }

                    // The previous grid reference borehole is deleted:
                    boreholeDA.delete(boreholeContainer);

                    // The stored borehole is deleted whether or not a match was found, and the
                    // first entry of the loaded list is dropped whenever the list is non-empty, so
                    // that entry takes part in none of the later steps, including the update
                    // events at the end.
                    if (!boreholeField.getBoreholes().isEmpty()) {
                        boreholeField.getBoreholes().remove(0);
                    }
                }
            }

            // This is the same list object as before, so it already lacks the dropped entry.
            List<BoreholeContainer> boreholeCollection = boreholeField.getBoreholes();

            List<FieldPoint> boreholePositions = new ArrayList<>();
            for (BoreholeContainer borehole : boreholeCollection) {

                FieldPoint position = borehole.getBorehole().getPosition();
                // Boreholes without a position still get angle and offset processing, but they do
                // not affect the bounds, the spacing or the grid offset.
                if (position == null) {
                    continue;
                }

                boreholePositions.add(position);
            }

            for (BoreholeContainer borehole : boreholeCollection) {
                // Only the probe of the first sensor track decides whether a borehole counts as
                // metal detector; boreholes without sensor tracks are skipped.
                if (borehole.getSensorTracks().size() >= 1 && borehole.getSensorTracks().get(0).getProbe().getSensorType() == SensorType.METAL_DETECTOR) {

                    // all angles already created in the sensor tracks
                    List<Integer> angles = CollectionsKt.toMutableList(borehole.getSensorTracks().stream().map(track -> track.getEntity().getMdMeasurementAngle()).filter(Objects::nonNull).collect(Collectors.toList()));
                    // add missing default ones
                    for (Integer angle : PrinotroApp.instance.getComponent().getAppSettings().getBoreholeMdAngles()) {
                        // Track angles come first, in track order, followed by any missing
                        // defaults in settings order: for example, tracks with 0 and 90 and
                        // defaults 0, 45, 90, 135 give 0, 90, 45, 135. Repeated track angles are
                        // not merged.
                        if (!angles.contains(angle)) {
                            angles.add(angle);
                        }
                    }

                    // just assign them for metal detector
                    borehole.getBorehole().setMdAngles(new IntegerList(angles));
                    // Written once per metal detector borehole, after the full angle list is set.
                    boreholeDA.update(borehole.getBorehole());
                }
            }


            // add the offsets to the borehole depths
            for (BoreholeContainer borehole : boreholeCollection) {
                BoreholeOffsets offset = BoreholeOffsets.from(borehole);
                // A borehole whose base and extra offsets are both 0 is not rewritten; otherwise
                // its data length becomes base + length + extra, for example 0.2 + 3.0 + 0.5 =
                // 3.7.
                BoreholeOffsets value = (offset.getExtraOffset() == 0 && offset.getBaseOffset() == 0) ? null : offset;
                if (value != null) {
                    borehole.getBorehole().setDataLength(value.getBaseOffset() + borehole.getBorehole().getDataLength() + value.getExtraOffset());
                    boreholeDA.update(borehole.getBorehole());
                }
            }

            // bounds of the borehole positions
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            // Starting from the extreme float values lets the first position set every bound;
            // -Float.MAX_VALUE is the most negative float, unlike Float.MIN_VALUE, which is the
            // smallest positive one.
            float maxX = -Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            for (FieldPoint center : boreholePositions) {
                minX = Math.min(minX, center.getX());
                minY = Math.min(minY, center.getY());
                maxX = Math.max(maxX, center.getX());
                maxY = Math.max(maxY, center.getY());
            }

            float defaultSpacingX = PrinotroApp.instance.getComponent().getAppSettings().getDefaultSpacingX();
            float defaultSpacingY = PrinotroApp.instance.getComponent().getAppSettings().getDefaultSpacingY();
            // The spacing is derived only while the stored spacing still matches the app defaults
            // within 0.01 on both axes, so a spacing that differs from the defaults is kept; at
            // least two positions are needed to measure a gap.
            if (FieldGeoUtils.isWithin(fieldInfo.getGridDistX(), defaultSpacingX, 0.01f)
                    && FieldGeoUtils.isWithin(fieldInfo.getGridDistY(), defaultSpacingY, 0.01f)
                    && boreholePositions.size() >= 2) {
                // the spacing is the distance to the nearest position that differs from the first one in x (or y)

                FieldPoint source = boreholePositions.get(0);

                // Points that isWithin places within 0.399 of the source x are treated as the same
                // column and dropped, the source among them; the rest are sorted by distance to
                // the source, and the nearest sets gridDistX.
                List<FieldPoint> filteredPoints = boreholePositions.stream().filter(point -> !FieldGeoUtils.isWithin(point.getX(), source.getX(), 0.39900002f)).collect(Collectors.toList());
                List<FieldPoint> sorted = CollectionsKt.sortedWith(filteredPoints, new FirstProximityComparator<>(source));
                if (!sorted.isEmpty()) {
                    FieldPoint minDistance = sorted.get(0);
                    // The gap is floored at 0.4: for example, a source at x 1.0 and a nearest
                    // point at x 2.1 give 1.1.
                    fieldInfo.setGridDistX(Math.max(Math.abs(source.getX() - minDistance.getX()), 0.4f));
                }

                // y search:
                filteredPoints = boreholePositions.stream().filter(point -> !FieldGeoUtils.isWithin(point.getY(), source.getY(), 0.39900002f)).collect(Collectors.toList());
                // The same search on y: points sharing the source's row are dropped, and the
                // nearest remaining one sets gridDistY, also floored at 0.4. If every point shares
                // the source's column or row, that axis keeps its default spacing.
                sorted = CollectionsKt.sortedWith(filteredPoints, new SecondProximityComparator<>(source));
                if (!sorted.isEmpty()) {
                    FieldPoint minDistance = sorted.get(0);
                    fieldInfo.setGridDistY(Math.max(Math.abs(source.getY() - minDistance.getY()), 0.4f));
                }

                // This write happens only in the spacing branch; the later update at the row
                // length stores these values again.
                fieldDA.update(fieldInfo);
            }

            // The grid covers the spread of the positions but at most 140 spacings per axis: a
            // spread of 50 with spacing 0.5 stays 50, while a spread of 100 is capped at 70.
            float width = Math.min(maxX - minX, fieldInfo.getGridDistX() * 140);
            float height = Math.min(maxY - minY, 140 * fieldInfo.getGridDistY());

            // offset the grid by the first position modulo the spacing
            float offsetX = 0, offsetY = 0;
            if (!boreholePositions.isEmpty()) {
                FieldPoint center = boreholePositions.get(0);
                float currentX = center.getX();
                float currentY = center.getY();
                // Java's % keeps the sign of the dividend, so with spacing 0.5 a first position at
                // x 3.7 gives about 0.2, and one at -1.3 gives about -0.3; with no positions both
                // offsets stay 0.
                offsetX = currentX % fieldInfo.getGridDistX();
                offsetY = currentY % fieldInfo.getGridDistY();
            }

            //build measurement grid:
            List<List<RankedMeasurement>> gridPlan = BoreholePlanner.buildGridPlans(field.getId(), fieldInfo, width, height);
            Iterable<RankedMeasurement> flattened = CollectionsKt.flatten(gridPlan);
            // collectionSizeOrDefault presizes the list from the flattened size, or uses 10 when
            // the iterable is not a collection.
            List<RankedMeasurement> measurementsToStore = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(flattened, 10));
            for (RankedMeasurement measurement : flattened) {
                // shift by negative minimums:
                if (minX < 0) {
                    // Only negative minimums shift the grid; both offsets are then added. For
                    // example, with minX -2 and offsetX 0.2, a cell planned at x 1 ends at 1 - 2 +
                    // 0.2 = -0.8, while with a positive minX it ends at 1.2.
                    measurement.getMeasurement().setX(measurement.getMeasurement().getX() + minX);
                }
                if (minY < 0) {
                    measurement.getMeasurement().setY(measurement.getMeasurement().getY() + minY);
                }
                // simple offset rounding
                measurement.getMeasurement().setX(measurement.getMeasurement().getX() + offsetX);
                measurement.getMeasurement().setY(measurement.getMeasurement().getY() + offsetY);
                measurementsToStore.add(measurement);
            }

            // An empty plan stores a row length of 0; otherwise the size of the first row is
            // stored as the length of every row.
            int columns = gridPlan.size() > 0 ? gridPlan.get(0).size() : 0;
            fieldInfo.setCurrGridRowLength(columns);
            // This update also persists the reference id set above and, when it was derived, the
            // spacing.
            fieldDA.update(fieldInfo);

            // save all new measurements
            measurementDA.insertAll(measurementsToStore);

            //force update
            for (BoreholeContainer container : boreholeField.getBoreholes()) {
                // One event per borehole left in the list, stamped with the given modification
                // date rather than the current time.
                boreholeDA.insertUpdateEvent(new BoreholeModEntity(container.getBorehole().getId(), new Date(lastModDate)));
            }

            return ListenableWorker.Result.success();
        }

        public Companion() {
        }

        /** Queues the processing of the borehole field with the given ids and modification date. */
        public final void enqueue(long fieldId, long projectId, long lastModDate) {
            // The key names must match those read in the E4X2DataProcessing constructor; a key
            // absent there reads as -1.
            Data inputData = new Data.Builder()
                    .putLong("FIELD_ID", fieldId)
                    .putLong("PROJECT_ID", projectId)
                    .putLong("PARAM_LAST_MOD_DATE", lastModDate)
                    .build();
            // The request has no constraints or unique name, so each call adds another independent
            // run for the field.
            WorkManager.getInstance(PrinotroApp.instance).enqueue(
                    new OneTimeWorkRequest.Builder(E4X2DataBoreholeProcessingWorker.class).setInputData(inputData).build());
        }

        /**
         * Orders field points by the absolute value of FieldGeoUtils.distanceOffsets from origin,
         * nearest first; elements are cast to FieldPoint, and sortedWith is stable, so points at
         * equal distance keep their order from the position list.
         */
        public static final class FirstProximityComparator<T> implements Comparator {
            public final FieldPoint origin;

            @Override
            public final int compare(Object a, Object b) {
                FieldPoint first = (FieldPoint) a;
                Float distance = Math.abs(FieldGeoUtils.distanceOffsets(this.origin, first));
                FieldPoint second = (FieldPoint) b;
                return kotlin.comparisons.ComparisonsKt.compareValues(distance, Math.abs(FieldGeoUtils.distanceOffsets(this.origin, second)));
            }

            public FirstProximityComparator(FieldPoint origin) {
                this.origin = origin;
            }
        }

        /**
         * Orders by the same measure as FirstProximityComparator, the absolute distanceOffsets
         * from origin; the y search sorts with it.
         */
        public static final class SecondProximityComparator<T> implements Comparator {
            public final FieldPoint origin;

            @Override
            public final int compare(Object a, Object b) {
                FieldPoint first = (FieldPoint) a;
                Float distance = Math.abs(FieldGeoUtils.distanceOffsets(this.origin, first));
                FieldPoint second = (FieldPoint) b;
                return kotlin.comparisons.ComparisonsKt.compareValues(distance, Math.abs(FieldGeoUtils.distanceOffsets(this.origin, second)));
            }

            public SecondProximityComparator(FieldPoint origin) {
                this.origin = origin;
            }
        }

    }

}
