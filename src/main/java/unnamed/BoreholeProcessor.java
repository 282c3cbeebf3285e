/*
 * Turns the raw samples of one borehole sensor track into positioned TrackSummary points, updates
 * the borehole's length, state and time span and the track's peak and compensation values, and
 * stores the points in the database. processBorehole checks its arguments, drops empty tracks and
 * picks the track to use, then calls processBoreholeData, which rejects tracks with too few
 * samples and chooses one of two layouts. When the vehicle reports a SEPOS distance, the length
 * comes from calculateBoreholeLength over the start points of a SampleSet and createSeposPoints
 * places the samples segment by segment; otherwise createLinearPoints spreads them evenly over the
 * stored length. Both layouts walk from the borehole position, or from the computed bottom point
 * when the record direction is BOTTOM_TO_TOP. The container, its borehole and the track entity are
 * changed in place.
 */
package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class BoreholeProcessor {

    /**
     * Returns (count - 1) * interval plus the top and bottom offsets. When calcSensorOffsets is
     * set it also adds one interval for TOP_TO_BOTTOM, or the extra offset, if there is one, for
     * any other direction. A count of 0 or below adds nothing, so only the offsets remain.
     * Example: count 5, interval 0.5 and offsets 0.2 and 0.3 give 2.0 + 0.5 = 2.5, or 3.0
     * top-to-bottom with the flag set.
     */
    public static double calculateBoreholeLength(BoreholeContainer container, boolean calcSensorOffsets, double interval, int count, DepthDirection depthDirection) {
        double sampleBoreholeLength = count > 0 ? (double)(count - 1) * interval : 0.0D;
        if (count > 0) {
            Logger2.debug("Calculating boreholelength without sensor-/coil-Offsets (" + count + " - 1) * " + interval + " = " + sampleBoreholeLength);
        }

        BoreholeOffsets offsets = BoreholeOffsets.fromContainer(container);
        sampleBoreholeLength += offsets.getTopOffset() + offsets.getBottomOffset();
        if (depthDirection == DepthDirection.TOP_TO_BOTTOM) {
            if (calcSensorOffsets) {
                sampleBoreholeLength += interval;
            }
        } else {
            if (calcSensorOffsets && offsets.getExtraOffset() != null) {
                sampleBoreholeLength += (double)offsets.getExtraOffset();
            }

            Logger2.info("boreholeLength after sensorOffsets included: " + sampleBoreholeLength);
        }

        return sampleBoreholeLength;
    }

    /**
     * Without measurement info, the tracks count as complete when the borehole has a position
     * source other than NONE. With it, there must be at least one track per info item and no track
     * may have a measurement count of 0. An empty track list passes the count test only when there
     * are no items, and it then also passes allMatch.
     */
    public static boolean hasCompleteSensorTracks(BoreholeContainer container) {
        return container.getBorehole().getMeasurementInfo() == null ?
                container.getBorehole().getPositionSource() != null && container.getBorehole().getPositionSource() != PositionSource.NONE :
                container.getBorehole().getMeasurementInfo().getItems().size() <= container.getSensorTracks().size() &&
                        StreamSupport.stream(container.getSensorTracks())
                                .allMatch((t) -> t.getEntity().getMeasurementCount() != 0);
    }

    /**
     * Maps each sample in the probe's list (metal detector or magnetometer, chosen by
     * isMetalDetector) to a TrackSummary on the line that starts at the borehole position and runs
     * in the direction from getDirectionFrom to getDirectionTo. A missing or empty list gives an
     * empty result. Output order follows the sample list. The last summary argument is the
     * distance from the top end in both directions.
     */
    public static List<TrackSummary> createLinearPoints(
            BoreholeEntity borehole, SensorTrackEntity trackEntity, Probe2 probe, MeasurementData2 data, BoreholeOffsets offsets, boolean isMetalDetector) {
        DepthDirection depthDirection = borehole.getRecordDirection();
        List<LabelPoint> samples = new ArrayList<>();
        if (isMetalDetector) {
            List<MatchRecord> list = data.getMetalDetectorSamples().get(probe.getId());
            if (list != null) {
                samples.addAll(list);
            }
        } else {
            List<PowerOfTenUnit> list = data.getMagnetometerSamples().get(probe.getId());
            if (list != null) {
                samples.addAll(list);
            }
        }

        if (samples.isEmpty()) {
            Logger2.info("Linear Borehole contains no measurement data");
            return new ArrayList<>();
        } else {
            // bottom is the top point moved the borehole length along the direction vector; it becomes
            // the start point for BOTTOM_TO_TOP.
            Vector3 borehole_vector = Geometry.directionBetween(borehole.getDirectionFrom(), borehole.getDirectionTo());
            FieldPoint origin = FieldPoint.copyOf(borehole.getPosition());
            FieldPoint bottom = FieldPoint.of3d(
                    (float)(borehole.getPosition().getX() + (double)borehole.getLength() * borehole_vector.getX()),
                    (float)(borehole.getPosition().getY() + (double)borehole.getLength() * borehole_vector.getY()),
                    (float)(borehole.getPosition().getZ() + (double)borehole.getLength() * borehole_vector.getZ())
            );
            List<TrackSummary> summaries = new ArrayList<>();
            // samples are spread evenly over the borehole length between the offsets
            double increment = (borehole.getLength() - offsets.getTopOffset() - offsets.getBottomOffset()) / (samples.size() - 1);
            float currentLength;
            // Bottom-to-top walks back from bottom with a negative step. Example: length 10, offsets 1
            // and 1, 9 samples give step 1; distances run 1..9 top-to-bottom, or -1..-9 from bottom
            // with reported depths 9 down to 1.
            if (depthDirection == DepthDirection.BOTTOM_TO_TOP) {
                increment *= -1.0D;
                currentLength = -offsets.getBottomOffset();
                origin = bottom;
            } else {
                currentLength = offsets.getTopOffset();
            }

            for(int i = 0; i < samples.size(); ++i) {
                LabelPoint sample = samples.get(i);
                double x = origin.getX() + borehole_vector.getX() * ((double)currentLength + (double)i * increment);
                double y = origin.getY() + borehole_vector.getY() * ((double)currentLength + (double)i * increment);
                double z = origin.getZ() + borehole_vector.getZ() * ((double)currentLength + (double)i * increment);
                FieldPoint fpp = FieldPoint.of3d((float)x, (float)y, (float)z);
                TrackSummary summary;
                // MatchRecord samples fill all four value slots; every other sample puts getValue
                // in the first slot and zeros in the rest.
                if (sample instanceof MatchRecord) {
                    MatchRecord match = (MatchRecord)sample;
                    summary = new TrackSummary(
                            borehole.getFieldId(),
                            probe.getId(),
                            probe.getType(),
                            fpp,
                            match.getWins(),
                            match.getDraws(),
                            match.getLosses(),
                            match.getGoalDiff(),
                            new Date(sample.getTimestamp()),
                            sample.getLabel(),
                            borehole.getId(),
                            trackEntity.getId(),
                            depthDirection == DepthDirection.BOTTOM_TO_TOP ? (float) (borehole.getLength() + currentLength + (double) i * increment) : (float) (currentLength + (double) i * increment)
                    );
                    summaries.add(summary);
                } else {
                    summary = new TrackSummary(
                            borehole.getFieldId(),
                            probe.getId(),
                            probe.getType(),
                            fpp,
                            sample.getValue(),
                            0.0D,
                            0.0D,
                            0.0D,
                            new Date(sample.getTimestamp()),
                            sample.getLabel(),
                            borehole.getId(),
                            trackEntity.getId(),
                            depthDirection == DepthDirection.BOTTOM_TO_TOP ? (float)(borehole.getLength() + currentLength + (double)i * increment) : (float)(currentLength + (double)i * increment)
                    );
                    summaries.add(summary);
                }
            }

            return summaries;
        }
    }

    /**
     * Works like createLinearPoints, but positions come from the SEPOS start points. Samples are
     * grouped by timestamp into one batch per start point, and each batch is spread over one
     * interval, the SampleSet threshold. Returns an empty list when there are no samples or fewer
     * than two start points. Samples and start points must be in ascending timestamp order,
     * because both loops only move forward.
     */
    public static List<TrackSummary> createSeposPoints(BoreholeEntity borehole, SensorTrackEntity trackEntity, Probe2 probe, MeasurementData2 measurement, SampleSet sampleSet, BoreholeOffsets offsets, boolean isMetalDetector) {
        DepthDirection depthDirection = borehole.getRecordDirection();
        List<LabelPoint> samples = new ArrayList<>();
        if (isMetalDetector) {
            List<MatchRecord> list = measurement.getMetalDetectorSamples().get(probe.getId());
            if (list != null) {
                samples.addAll(list);
            }
        } else {
            List<PowerOfTenUnit> list = measurement.getMagnetometerSamples().get(probe.getId());
            if (list != null) {
                samples.addAll(list);
            }
        }

        List<LinkNode> startPoints = sampleSet.getItems();
        float interval = sampleSet.getThreshold();
        if (samples.isEmpty()) {
            Logger2.info("SEPOS Borehole contains no measurement data");
            return new ArrayList<>();
        } else if (startPoints != null && startPoints.size() >= 2) {
            Vector3 borehole_vector = Geometry.directionBetween(borehole.getDirectionFrom(), borehole.getDirectionTo());
            FieldPoint origin = FieldPoint.copyOf(borehole.getPosition());
            FieldPoint bottom = FieldPoint.of3d(
                    (float)(borehole.getPosition().getX() + (double)borehole.getLength() * borehole_vector.getX()),
                    (float)(borehole.getPosition().getY() + (double)borehole.getLength() * borehole_vector.getY()),
                    (float)(borehole.getPosition().getZ() + (double)borehole.getLength() * borehole_vector.getZ())
            );
            List<List<LabelPoint>> sampleList = new ArrayList<>();
            int i;
            // skip samples recorded before the first start point
            for(i = 0; i < samples.size() && startPoints.size() > 0 && startPoints.get(0).getTimestamp() > samples.get(i).getTimestamp(); ++i) {
            }

            // one batch of samples per segment between consecutive start points
            for(int p = 1; p <= startPoints.size(); ++p) {
                List<LabelPoint> batch = new ArrayList<>();
                // A segment ends at the next start point's timestamp, and the last one ends at the
                // last sample's timestamp. Because the test below is strict, a sample on a
                // boundary goes to the next batch, and the final sample, with any sample sharing
                // its timestamp, joins no batch.
                long endTime = p == startPoints.size() ? samples.get(samples.size() - 1).getTimestamp() : startPoints.get(p).getTimestamp();

                while(i < samples.size() && samples.get(i).getTimestamp() < endTime) {
                    batch.add(samples.get(i));
                    ++i;
                }

                sampleList.add(batch);
            }

            List<TrackSummary> summaries = new ArrayList<>();
            float segmentStart;
            float timeFactor;
            // Bottom-to-top starts at bottom and moves back along the direction (timeFactor -1), the
            // first point bottomOffset away from the bottom end.
            if (depthDirection == DepthDirection.BOTTOM_TO_TOP) {
                segmentStart = offsets.getBottomOffset();
                timeFactor = -1.0F;
                origin = bottom;
            } else {
                segmentStart = offsets.getTopOffset();
                timeFactor = 1.0F;
            }

            for(int p = 0; p < sampleList.size(); ++p) {
                List<LabelPoint> batch = sampleList.get(p);
                // Spreads a batch evenly across one interval, so that 5 samples at interval 1 give
                // a spacing of 0.25.
                float itv = interval / (float)(batch.size() - 1);
                // In the last segment only the share the extra offset makes of the interval is
                // kept and respaced over the extra offset: 20 samples, an extra offset of 0.35 and
                // an interval of 0.875 keep 8, at 0.05 spacing. Math.min stops a share above 1 from
                // exceeding the batch.
                if (p == sampleList.size() - 1 && offsets.getExtraOffset() != null) {
                    batch = batch.subList(0, Math.min(Math.round((float)batch.size() * offsets.getExtraOffset() / interval), batch.size()));
                    itv = offsets.getExtraOffset() / (batch.size() - 1);
                }

                for(int j = 0; j < batch.size(); ++j) {
                    LabelPoint sample = batch.get(j);
                    // Distance from the start end is the whole intervals of earlier segments, plus
                    // the offset, plus the position within the batch. Example: p 3, interval 1,
                    // offset 0.2, j 2 and itv 0.25 give 3.7.
                    float currentLength = (float)p * interval + segmentStart + (float)j * itv;
                    double x = origin.getX() + borehole_vector.getX() * (double)currentLength * (double)timeFactor;
                    double y = origin.getY() + borehole_vector.getY() * (double)currentLength * (double)timeFactor;
                    double z = origin.getZ() + borehole_vector.getZ() * (double)currentLength * (double)timeFactor;
                    FieldPoint fpp = FieldPoint.of3d((float)x, (float)y, (float)z);
                    TrackSummary summary;
                    // For BOTTOM_TO_TOP the reported depth is the length minus currentLength, so
                    // it is still measured from the top.
                    if (sample instanceof MatchRecord) {
                        MatchRecord match = (MatchRecord)sample;
                        summary = new TrackSummary(
                                borehole.getFieldId(),
                                probe.getId(),
                                probe.getType(),
                                fpp,
                                match.getWins(),
                                match.getDraws(),
                                match.getLosses(),
                                match.getGoalDiff(),
                                new Date(sample.getTimestamp()),
                                sample.getLabel(),
                                borehole.getId(),
                                trackEntity.getId(),
                                depthDirection == DepthDirection.BOTTOM_TO_TOP ? (float) ((double) borehole.getLength() - (double) currentLength) : currentLength
                        );
                        summaries.add(summary);
                    } else {
                        summary = new TrackSummary(
                                borehole.getFieldId(),
                                probe.getId(),
                                probe.getType(),
                                fpp,
                                sample.getValue(),
                                0.0D,
                                0.0D,
                                0.0D,
                                new Date(sample.getTimestamp()),
                                sample.getLabel(),
                                borehole.getId(),
                                trackEntity.getId(),
                                depthDirection == DepthDirection.BOTTOM_TO_TOP ? (float) ((double) borehole.getLength() - (double) currentLength) : currentLength);
                        summaries.add(summary);
                    }
                }
            }

            return summaries;
        } else {
            Logger2.info("SEPOS Borehole contains no SEPOS data");
            return new ArrayList<>();
        }
    }

    /**
     * Returns (count - 1) * interval, or 0 when count is 0 or below; count 4 at interval 0.25
     * gives 0.75.
     */
    public static double calculateSensorOffset(SensorConfig sensorConfig, double interval, int count, DepthDirection depthDirection) {
        return count > 0 ? (double)(count - 1) * interval : 0.0D;
    }

    /**
     * True only when the track entity's MdMeasurementAngle is set and equals sensorId; a null
     * sensorId never matches.
     */
    public static boolean matchesSensorTrackId(Integer sensorId, SensorTrack track) {
        return track.getEntity().getMdMeasurementAngle() != null && track.getEntity().getMdMeasurementAngle().equals(sensorId);
    }

    public static void removeSensorTrack(BoreholeContainer container, SensorTrack sensorTrack) {
        container.getSensorTracks().remove(sensorTrack);
    }

    /**
     * A track is empty when it has no entity or fewer than 10 measurements, so a track with
     * exactly 10 is kept.
     */
    public static boolean isEmptySensorTrack(SensorTrack track) {
        return track.getEntity() == null || track.getEntity().getMeasurementCount() < 10;
    }

    /**
     * Deletes only the database row through the borehole DAO; the container's track list is left
     * as it is.
     */
    public static void deleteSensor(SensorTrackEntity entity) {
        PrinotroApp.getInstance().getDatabase().getBoreholeDao().deleteSensorTrack(entity);
    }

    public static boolean matchesSensor(SensorTrackEntity entity, SensorTrack track) {
        return track.getEntity().getId() == entity.getId();
    }

    /**
     * Returns false when the probe has too few samples, after deleting that track, or when fewer
     * than two SEPOS start points exist, after deleting the container's primary track. Otherwise
     * it writes the points and statistics and returns true.
     */
    public static boolean processBoreholeData(BoreholeContainer container, SensorTrackEntity trackEntity, Probe2 probe, Vehicle carrierSystem, BoreholeFieldInfoEntity fieldInfo, MeasurementData2 data) {
        BoreholeEntity borehole = container.getBorehole();
        probe.getChannel();
        DepthDirection depthDirection = container.getBorehole().getRecordDirection();
        boolean isMetalDetector = probe.getType() == SensorType.METAL_DETECTOR;
        // Metal detector data is used only when this probe has more than 10 detector samples. In
        // every other case, including all magnetometer probes, the magnetometer list for the probe
        // is checked against the same limit, so exactly 10 samples is still too few.
        if (!isMetalDetector || data.getMetalDetectorSamples().size() <= 0 || data.getMetalDetectorSamples().get(probe.getId()) == null || data.getMetalDetectorSamples().get(probe.getId()).size() <= 10) {
            if (data.getMagnetometerSamples().size() <= 0 || data.getMagnetometerSamples().get(probe.getId()) == null || data.getMagnetometerSamples().get(probe.getId()).size() <= 10) {
                // The track is removed from the database first and then from the container's list,
                // matched there by entity id.
                PrinotroApp.getInstance().getDatabase().getBoreholeDao().deleteSensorTrack(trackEntity);

                StreamSupport.stream(container.getSensorTracks())
                .filter((track) -> matchesSensor(trackEntity, track))
                .findFirst()
                .ifPresent((sensorTrack) -> {
                    removeSensorTrack(container, sensorTrack);
                });

                Logger2.tag("BhProcessor" + EventCategory.SYSTEM.getLabel()).error("Error: Sensortrack is empty -> deleting it from borehole and from db");
                return false;
            }
            borehole.setMeasured(true);
            borehole.setValueState(ValueState.MEASURED);
        } else {
            borehole.setMeasured(true);
            // A metal detector borehole becomes MEASURED only when it has one sensor track per
            // measurement info item; until then it stays SET.
            if (container.getBorehole().getMeasurementInfo() != null && container.getBorehole().getMeasurementInfo().getItems().size() == container.getSensorTracks().size()) {
                borehole.setValueState(ValueState.MEASURED);
            } else {
                borehole.setValueState(ValueState.SET);
            }
        }

        // Placeholder span, kept when no points are produced.
        Date start = new Date(0L);
        Date end = new Date(1L);
        List<TrackSummary> summaryList = new ArrayList<>();
        SeposDistance distanceType = carrierSystem.getVehicle().getDistanceInfo().getDistanceType();
        boolean hasSeposDistance = distanceType != SeposDistance.NO_SEPOS;
        // Without SEPOS the interval stays 0, and only the linear layout is used.
        float interval = hasSeposDistance ? carrierSystem.getVehicle().getDistanceInfo().getDistance() : 0.0F;
        float valueRange = 0.0F;
        double max;
        double min;
        double compensation;
        if (borehole.isMeasured()) {
            if (hasSeposDistance) {
                borehole.setPositionSource(PositionSource.SEPOS);
                SampleSet sampleSet = new SampleSet(data.getSeposData(), interval);
                if (sampleSet.getItems().size() < 2) {
                    Logger2.info("Not enough SEPOS startPoints. At least 2 are needed");
                    PrinotroApp.getInstance().getDatabase().getBoreholeDao().deleteSensorTrack(container.getSensorTrack().getEntity());
                    container.setSensorTrack(null);
                    return false;
                }

                // The extra offset enters the length only for BOTTOM_TO_TOP records whose
                // SampleSet reports a gap, through the calcSensorOffsets flag.
                boolean downHole = sampleSet.hasGap() && depthDirection == DepthDirection.BOTTOM_TO_TOP;
                // The length depends on the number of start points, not on the sample count: 6
                // start points at interval 0.5 give 2.5 plus the offsets.
                double sampleBoreholeLength = calculateBoreholeLength(container, downHole, (double)interval, sampleSet.getItems().size(), depthDirection);
                borehole.setSeposMarkerCount(sampleSet.getItems().size());
                borehole.setLength((float)sampleBoreholeLength);
                summaryList = createSeposPoints(borehole, trackEntity, probe, data, sampleSet, BoreholeOffsets.fromContainer(container), isMetalDetector);
            } else {
                container.getBorehole().setPositionSource(PositionSource.LINEAR);
                // A stored length that isWithin treats as 0 for a tolerance of 0.001 is replaced
                // by the field's default length before the points are spread.
                if (FieldGeoUtils.isWithin(container.getBorehole().getLength(), 0.0F, 0.001F)) {
                    container.getBorehole().setLength(fieldInfo.getDefaultBoreholeLength());
                }

                summaryList = createLinearPoints(borehole, trackEntity, probe, data, BoreholeOffsets.fromContainer(container), isMetalDetector);
            }

            if (!summaryList.isEmpty()) {
                // The time span is taken from the first and last summaries, which keep the order
                // of the sample list.
                start = summaryList.get(0).getDate();
                end = summaryList.get(summaryList.size() - 1).getDate();
                double[] samples = new double[summaryList.size()];
                float maxSpeed = -Float.MAX_VALUE;
                float minSpeed = Float.MAX_VALUE;
                max = -Double.MAX_VALUE;
                min = Double.MAX_VALUE;

                for(int i = 0; i < summaryList.size(); ++i) {
                    TrackSummary sample = summaryList.get(i);
                    // only samples deeper than the threshold count for the min/max values
                    if (sample.getPoint().getZ() < fieldInfo.getStartDepth() * -1.0F) {
                        min = Math.min(sample.getValue1(), min);
                        max = Math.max(sample.getValue1(), max);
                    }

                    // Every value, filtered by depth or not, goes into the compensation input.
                    samples[i] = sample.getValue1();
                    maxSpeed = Math.max(maxSpeed, sample.getSpeed());
                    minSpeed = Math.min(minSpeed, sample.getSpeed());
                }

                CompensationCalculator calculator = new CompensationCalculator();
                compensation = calculator.compute(samples, min, max);
                // The borehole's data length becomes the spread between the highest and lowest
                // speed.
                valueRange = maxSpeed - minSpeed;
            } else {
                max = -Double.MAX_VALUE;
                min = Double.MAX_VALUE;
                compensation = 0.0D;
            }
        } else {
            max = -Double.MAX_VALUE;
            min = Double.MAX_VALUE;
            compensation = 0.0D;
        }

        trackEntity.setMaxPeakValue(max);
        trackEntity.setMinPeakValue(min);
        // The filter depth is stored in hundredths and truncated, so 0.5 becomes 50.
        trackEntity.setPeakValueFilterDepth((int)(fieldInfo.getStartDepth() * 100.0F));
        trackEntity.setMeasurementCount(summaryList.size());
        trackEntity.setCompensation(compensation);
        borehole.setTrackStart(start);
        borehole.setTrackEnd(end);
        borehole.setDataLength(valueRange);

        // The list is inserted even when it is empty.
        PrinotroApp.getInstance().getDatabase().getTrackSummaryDao().insertPoints(summaryList);
        return true;
    }

    /**
     * Returns false when an argument, the primary track or its probe is null.
     * Magnetometer boreholes use the primary track, metal detector boreholes the track for
     * sensorId.
     */
    public static boolean processBorehole(
            FieldEntity field, BoreholeFieldInfoEntity fieldInfo, BoreholeContainer container, Vehicle carrierSystem,
            Integer sensorId, MeasurementData2 measurement) {
        if (container != null && carrierSystem != null && measurement != null && container.getSensorTrack() != null && fieldInfo != null && container.getSensorTrack().getProbe() != null) {
            Logger2.debug("process BOREHOLE %s", container.getBorehole().getNumber());
            boolean isMetalDetector = container.getSensorTrack().getProbe().getType() == SensorType.METAL_DETECTOR;
            // A magnetometer borehole with several tracks drops every track that has no entity or
            // fewer than 10 measurements, first from the container and then from the database. It
            // returns false if no track is left.
            if (container.getSensorTracks().size() > 1 && !isMetalDetector) {
                List<SensorTrack> emptyTrackList = StreamSupport.stream(container.getSensorTracks()).
                filter(BoreholeProcessor::isEmptySensorTrack).
                collect(Collectors.toList());
                Logger2.info("Found " + emptyTrackList.size() + " empty borehole sensortracks");
                container.getSensorTracks().removeAll(emptyTrackList);
                StreamSupport.stream(emptyTrackList)
                        .map(SensorTrack::getEntity)
                        .forEach(BoreholeProcessor::deleteSensor);

                if (container.getSensorTracks().isEmpty()) {
                    Logger2.info("No valid sensortrack to process");
                    return false;
                }
            }

            // A magnetometer borehole loses its measurement info and is saved at once, so
            // hasCompleteSensorTracks then judges it by its position source.
            if (!isMetalDetector && container.getBorehole().getMeasurementInfo() != null) {
                container.getBorehole().setMeasurementInfo(null);
                PrinotroApp.getInstance().getDatabase().getBoreholeDao().updateBorehole(container.getBorehole());
            }

            SensorTrack sensorTrack;
            if (isMetalDetector) {
                // Picks the first track whose MdMeasurementAngle equals sensorId, or null when
                // there is none.
                sensorTrack = StreamSupport.stream(container.getSensorTracks())
                        .filter((t) -> matchesSensorTrackId(sensorId, t))
                        .findFirst()
                        .orElse(null);
            } else {
                sensorTrack = container.getSensorTrack();
            }

            if (sensorTrack == null) {
                Logger2.tag("BhProcessor" + EventCategory.SYSTEM.getLabel()).error("Error: Sensortrack not found");
                return false;
            } else {
                return processBoreholeData(container, sensorTrack.getEntity(), sensorTrack.getProbe(), carrierSystem, fieldInfo, measurement);
            }
        } else {
            Logger2.info("process: Error - can not process with null arguments");
            return false;
        }
    }

    /**
     * Hands the work to BoreholeRepository's processBorehole, passing false for its flag and the
     * given callback; archive is not forwarded.
     */
    public static void processBoreholeAsync(
            ArchiveEntry archive, FieldEntity field, BoreholeFieldInfoEntity fieldInfo, BoreholeContainer container,
            Integer sensorId, MeasurementData2 measurement, ResultCallback callback) {
        BoreholeRepository.getInstance().processBorehole(field, fieldInfo, container, sensorId, measurement, false, callback);
    }
}
