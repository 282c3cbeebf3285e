/*
 * Turns selected surface records into a simplified list of pixel track points for one session and
 * sensor type. Track ids are split into two sets, and the repository returns distinct pixel
 * positions for them. A Simplifier then thins those points using their pixel x and y.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Task to process a selection.
public class SelectionTask extends BaseSettingsHolder {

        public static List<PixelTrackRecord> selectPoints(List<SurfaceRecord> selection, long sessionId, SensorType sensorType, FieldMeasurementRepository repository, CancelSignal cancelSignal) {
            Set<Long> surfaceTrackIdSet = new HashSet<>();
            Set<Long> sensorTrackIdSet = new HashSet<>();

            if (selection != null) {
                // prepare surface/sensor track id sets
                for (SurfaceRecord sr : selection) {
                    // A record with only a surface track id goes to the surface set. One with a
                    // sensor track id goes to the sensor set even if it also has a surface id. One
                    // with neither is skipped.
                    if (sr.getSurfaceTrackId() != null && sr.getSensorTrackId() == null) {
                        surfaceTrackIdSet.add(sr.getSurfaceTrackId());
                    } else if (sr.getSensorTrackId() != null) {
                        sensorTrackIdSet.add(sr.getSensorTrackId());
                    }
                }

                // query point map
                PixelTrackRecord[] points = repository.getDistinctPixelPositions(sessionId, sensorType, surfaceTrackIdSet, sensorTrackIdSet);

                // Cancellation is checked only here, between the query and the simplification.
                if (cancelSignal.isCancelled()) {
                    return new ArrayList<>();
                }

                Simplifier<PixelTrackRecord> simplifier = new Simplifier<>(new PointAccessor<PixelTrackRecord>() {
                    @Override
                    public double getX(PixelTrackRecord pr) {
                        return pr.getPixel().getX();
                    }

                    @Override
                    public double getY(PixelTrackRecord pr) {
                        return pr.getPixel().getY();
                    }
                });

                // The start time is used only for the debug log line.
                long startTime = System.currentTimeMillis();
                List<PixelTrackRecord> result = null;
                // A null or empty query result gives an empty list, as does a null selection.
                if (points != null && points.length > 0) {
                    // The tolerance is a quarter of DP_16_ALIAS.
                    float scale = FieldGeoUtils.DP_16_ALIAS * 0.25f;
                    result = simplifier.simplify(points, scale);
                    long endTime = System.currentTimeMillis();
                    Logger2.debug("Selection points - raw: " + points.length + ", simplified: " + result.size() + ", execution time: " + (endTime - startTime) + "ms");
                } else {
                    result = new ArrayList<>();
                }

                return result;
            } else {
                return new ArrayList<>();
            }
        }

        /**
         * Not meant to be called; it always throws AbstractMethodError.
         */
        protected Void doInBackground(Void... params) {
            throw new AbstractMethodError();
        }

        protected SelectionTask() {
            super(null, null);
        }

        public interface CancelSignal {
            boolean isCancelled();
        }

}
