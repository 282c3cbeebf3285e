/*
 * Splits an ordered list of measurement points into chunks of up to 20 and turns each chunk into
 * one line. Each line runs from the chunk's start point to its end point and carries the chunk's
 * lowest and highest getValue1 readings. Consecutive lines share an endpoint, so the lines form a
 * connected path. The track, probe and repository arguments only feed the line fields and the
 * final save.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class FieldLineBuilder {
    /**
     * Builds one line per chunk of 20 points, saves all lines with measurementDao.g and returns
     * them. Fewer than two points return an empty list and save nothing.
     */
    public static final List<FieldMeasurementLine> createFieldLines(
            RouteRenderer receiver,
            List<? extends FieldMeasurementPoint> measurementPoints,
            Probe2 probe,
            SurfaceSensorTrackEntity sensorTrack,
            FieldMeasurementRepository measurementDao) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(measurementPoints, "measurementPoints");
        Intrinsics.checkNotNullParameter(probe, "probe");
        Intrinsics.checkNotNullParameter(sensorTrack, "sensorTrack");
        Intrinsics.checkNotNullParameter(measurementDao, "measurementDao");
        List<FieldMeasurementLine> fieldLines = new ArrayList<FieldMeasurementLine>();
        int count = measurementPoints.size();
        // Zero or one point cannot span a line, so the method returns before any save.
        if (count <= 1) {
            return kotlin.collections.CollectionsKt.emptyList();
        }
        // the points are grouped in chunks of 20, each chunk becomes one line
        int chunkCount;
        // Ceiling division: 45 points give two full chunks plus one of 5, so 3 chunks.
        if (count % 20 == 0) {
            chunkCount = count / 20;
        } else {
            chunkCount = count / 20 + 1;
        }
        // Carries the point at offset 19 of the previous chunk into the next iteration; only a
        // full chunk sets it, and only the last chunk can be short.
        FieldMeasurementPoint prevPoint = null;
        for (int items = 0; items < chunkCount; ++items) {
            int pointIndex = items * 20;
            double maxMagnitude = -1.7976931348623157E308;
            FieldMeasurementPoint minPoint = null;
            FieldMeasurementPoint maxPoint = null;
            double minMagnitude = Double.MAX_VALUE;
            // pointIndex is one-based from here on, so pointIndex - 1 is the list index and
            // (pointIndex - 1) - items * 20 is the offset 0..19 within the chunk.
            ++pointIndex;
            while (true) {
                if ((pointIndex - 1) - (items * 20) < 20) {
                    int pointNum = pointIndex - 1;
                    if (pointNum < count) {
                        // getNextPoint
                        FieldMeasurementPoint currentPoint = measurementPoints.get(pointNum);

                        // Min and max cover only the chunk's own points, not the start point
                        // borrowed from the previous chunk.
                        minMagnitude = Math.min(minMagnitude, currentPoint.getValue1());
                        maxMagnitude = Math.max(maxMagnitude, currentPoint.getValue1());

                        // For chunk 0 the start is the first point of the list; later chunks start
                        // at the previous chunk's end, so for 45 points the starts are indices 0,
                        // 19 and 39.
                        if ((items == 0) && (pointIndex - 1) - (items * 20) == 0) {
                            minPoint = currentPoint;
                        } else if (((pointIndex - 1) - (items * 20) == 0) && prevPoint != null) {
                            minPoint = prevPoint;
                        } else if ((pointIndex - 1) - (items * 20) == 19) {
                            prevPoint = currentPoint;
                            maxPoint = prevPoint;
                        }
                    } else
                        break;
                } else
                    break;
                ++pointIndex;
            }
            // The last chunk always ends at the final point, which also covers a short last chunk
            // that never reaches offset 19; for 45 points the ends are 19, 39 and 44.
            if (items == chunkCount - 1) {
                maxPoint = measurementPoints.get(measurementPoints.size() - 1);
            }
            // Without both ends no line is built; the chunk is logged and skipped.
            if (minPoint != null && maxPoint != null) {
                FieldMeasurementLine fml = new FieldMeasurementLine(minPoint.getFieldId(),
                        sensorTrack.getSurfaceTrackId(),
                        sensorTrack.getId(),
                        probe.getSensorType(),
                        ScreenPoint.of(minPoint.getPixel().getX(), minPoint.getPixel().getY()),
                        ScreenPoint.of(maxPoint.getPixel().getX(), maxPoint.getPixel().getY()),
                        minMagnitude,
                        maxMagnitude,
                        minPoint.getTime(),
                        minPoint.getWidthRadius());
                int invalidPosition;
                // A null start or a NaN x is only logged; the line is still kept and saved.
                if (fml.getStart() == null) {
                    invalidPosition = 1;
                } else {
                    invalidPosition = Float.isNaN(fml.getStart().getX()) ? 1 : 0;
                }
                if (invalidPosition != 0) {
                    // logger error
                    Logger2.logger.e("createAndSaveFieldLines: NAN OR NULL POSITION");
                }
                fieldLines.add(fml);
            } else {
                //logError
                Logger2.logger.tag("MeasPosCalc").e("ERROR CREATING FIELDZERO MEASUREMENT LINE");
            }
        }
        measurementDao.insertLines(fieldLines);
        return fieldLines;
    }
}
