/*
 * Finds the recorded track points near a screen point at a given time for one sensor type. It asks
 * the repository for the nearest track id, using 25.0F as the last argument, then fetches that
 * track's distinct pixel positions. A Simplifier thins those positions. An empty list comes back
 * when the point is null, when no track is found, or when no positions are returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RouteFinder extends BaseSettingsHolder {


    protected RouteFinder()
    {
        super(null, null);
    }
    public static List<PixelTrackRecord> findNearbyPoints(final ScreenPoint point,
                                                          final long time,
                                                          final FieldMeasurementRepository fieldMeasurementRepository,
                                                          final SensorType sensorType)
    {
        if(point != null)
        {
            final float TOLERANCE_MULTIPLIER = 0.25f;
            final float POINT_TOLERANCE = FieldGeoUtils.DP_16_ALIAS;
            // A quarter of DP_16_ALIAS, so an alias of 16 gives a tolerance of 4.
            final float tolerance = POINT_TOLERANCE * TOLERANCE_MULTIPLIER;
            final Long nearest  = fieldMeasurementRepository.findNearestTrackId(time, point.getX(), point.getY(), sensorType, 25.0F);

            if(nearest != null)
            {

                Set<Long> nearestIds = new HashSet<>();
                nearestIds.add(nearest);

                // Only the single nearest track id is passed, along with a new empty set.
                final PixelTrackRecord[] nearbyPoints = fieldMeasurementRepository.getDistinctPixelPositions(time, sensorType, nearestIds, new HashSet<>());

                // The Simplifier reads coordinates from each record's pixel, so it works in screen
                // space like the tolerance.
                final Simplifier<PixelTrackRecord> nearbyPointQuery = new Simplifier<>(new PointAccessor<PixelTrackRecord>() {
                    @Override
                    public double getX(final PixelTrackRecord item) {
                        return item.getPixel().getX();
                    }

                    @Override
                    public double getY(final PixelTrackRecord item) {
                        return item.getPixel().getY();
                    }
                });

                // A null or empty array skips simplification and falls through to the empty list.
                if(nearbyPoints != null && nearbyPoints.length > 0)
                    return nearbyPointQuery.simplify(nearbyPoints, tolerance);

            }
        }
        return new ArrayList<>();
    }



    protected Void doInBackground(Void... params) {
        throw new AbstractMethodError();
    }
}
